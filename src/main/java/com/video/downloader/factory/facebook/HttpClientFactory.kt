package com.video.downloader.factory.facebook

import rh.f
import rh.v
import sh.a_2
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

/**
 * Each invoke configures a new builder and returns a new v; ten-second limits go through c and d.
 */
object HttpClientFactory : Function0<v> {
    override fun invoke(): v {
        val builder = v.a_2(v())
        builder.b(f.a_2().b())
        val unit = TimeUnit.SECONDS
        builder.c(10L, unit)
        builder.e(unit)
        builder.d(10L, unit)
        builder.a(a_2.a)
        return v(builder)
    }
}
