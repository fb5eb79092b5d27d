/*
 * Implements d_2 so that a and e throw NullPointerException for any owner, while c, d, g and i do
 * nothing.
 */
package com.video.downloader.dynamic

import androidx.lifecycle.d_2
import androidx.lifecycle.LifecycleOwner

class SplitProvider : d_2 {
    override fun a(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun e(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun g() {
    }

    override fun i(owner: LifecycleOwner) {

    }

}
