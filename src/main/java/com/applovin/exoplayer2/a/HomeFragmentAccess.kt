package com.applovin.exoplayer2.a

import androidx.lifecycle.MutableLiveData
import com.video.downloader.view.URLInputView

// The members p_2 reaches on HomeFragment, under the shrunk names it uses.

/** The text typed into the link field. */
internal val URLInputView.text: String
    get() = getText()

/** setValue */
internal fun <T> MutableLiveData<T>.k(value: T) {
    this.value = value
}
