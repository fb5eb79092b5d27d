/*
 * Runnable that dispatches on kind to one of five unrelated actions, casting the two stored
 * references to the types that action expects. Kinds 0 to 3 forward to other code; any other kind
 * removes a MediaInfo from the download manager's list and notifies observers.
 */
package com.applovin.exoplayer2.b

import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

class i0_2(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> g_2.a_2.g(first as g_2.a_2, second as String)

            1 -> (first as h9.p_2.a_2)
                .b.v(second as Exception)

            // The entry's key receives the second value; the entry's own value is not used.
            2 -> {
                (second as jd.a_2)
                    .let { second ->
                        (first as Map.Entry<*, *>)
                            .run {
                                (key as jd.b_2).a(second)
                            }
                    }
            }

            3 -> ShowOperationState.a(
                first as ShowOperationState,
                second as UnityAds.UnityAdsShowCompletionState
            )

            else -> {
                // The !! throws if the list was never set; removing an item that is absent leaves
                // the list unchanged but still re-emits it and calls onMediaInfoRemoved.
                val downloadManager = first as DownloadManager
                val mediaInfo = second as MediaInfo
                (downloadManager.mediaInfoList.value!! as ArrayList<Any?>).remove(mediaInfo)
                val liveData = downloadManager.mediaInfoList
                // re-emit the same list so observers see the removal
                liveData.setValue(liveData.value)
                DownloadManager.onMediaInfoRemoved(mediaInfo)
            }
        }
    }
}
