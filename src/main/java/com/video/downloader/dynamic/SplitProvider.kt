package com.video.downloader.dynamic

import androidx.lifecycle.d_2
import androidx.lifecycle.m_2

/**
 * a and e always throw NullPointerException; the other callbacks do nothing.
 */
class SplitProvider : d_2 {
    override fun a(owner: m_2) {
        throw NullPointerException()
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun e(owner: m_2) {
        throw NullPointerException()
    }

    override fun g() {
    }

    override fun i(owner: m_2) {

    }

}
