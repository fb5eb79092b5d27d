package app.remoteconfig

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader

import com.applovin.exoplayer2.ab_2
import com.applovin.exoplayer2.e.b0_2
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.l.h_2
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import configcache.ConfigValues

import crashreport.BinaryImage
import crashreport.CrashReport

import reporttransform.ReportJsonTransform

class CallbackAdapter : OnCompleteListener<Boolean>, g_2.a_2<g_2>, h_2<Any?>, l_2,
    MediaCodecUtil.e_2<Any?>, ReportJsonTransform.ObjectParser<Any>,
    SuccessContinuation<ConfigValues, Void> {

    override fun readFileInfo(reader: JsonReader): Any {
        ReportJsonTransform.ENCODER
        val builder = BinaryImage.Builder()
        reader.beginObject()
        // Unknown keys are skipped, so extra fields do not break parsing.
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> {
                    // A null name aborts parsing with "Null name".
                    val name = reader.nextString() ?: throw NullPointerException("Null name")
                    builder.name = name
                }
                "size" -> builder.size = reader.nextLong()
                "uuid" -> {
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes are read as UTF-8 text.
                    val bytes = Base64.decode(reader.nextString(), 2)
                    builder.uuid = String(bytes, CrashReport.UTF_8)
                }
                "baseAddress" -> builder.baseAddress = reader.nextLong()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return builder.build()
    }

    override fun a(uri: Uri?, headers: MutableMap<String, MutableList<String>>?): Array<com.applovin.exoplayer2.e.h_2> {
        return b0_2.a(this, uri, headers)
    }

    override fun then(container: ConfigValues?): Task<Void> {
        // Ignores the values and completes at once with a null result.
        return Tasks.forResult(null)
    }

    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        return com.applovin.exoplayer2.e.g.e_2.e()
    }

    override fun accept(listener: Any?) {
        (listener as com.applovin.exoplayer2.d.g_2.a_2).a()
    }

    override fun fromBundle_2(bundle: Bundle?): g_2 {
        return ab_2.b(bundle)
    }

    override fun getScore(codec: Any?): Int {
        val codecInfo = codec as com.google.android.exoplayer2.mediacodec.d_2
        MediaCodecUtil.a
        // The prefix check is case-sensitive. Only names starting with "OMX.google" score 1, and
        // every other codec scores 0.
        return if (codecInfo.a.startsWith("OMX.google")) 1 else 0
    }

    override fun onComplete(task: Task<Boolean>) {
        // Always reports true, even if the activation task failed.
        RemoteConfigReader.instance.notifyListeners(true)
    }
}
