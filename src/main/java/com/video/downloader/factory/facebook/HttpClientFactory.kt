package com.video.downloader.factory.facebook

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

/**
 * Each invoke configures a new builder and returns a new OkHttpClient; ten-second limits go through connectTimeout and readTimeout.
 */
object HttpClientFactory : Function0<OkHttpClient> {
    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.certificatePinner(CertificatePinner.Builder().build())
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(10L, unit)
        builder.writeTimeout(10L, unit)
        builder.readTimeout(10L, unit)
        builder.hostnameVerifier(OkHostnameVerifier)
        return builder.build()
    }
}
