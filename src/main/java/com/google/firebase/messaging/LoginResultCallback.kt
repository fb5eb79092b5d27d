package com.google.firebase.messaging

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import hg.HomeFragment

/**
 * Result of LoginActivity started from home: after a successful login the link in the input is
 * checked again, so a post that needed the login can now be read.
 */
class LoginResultCallback(private val fragment: HomeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK || fragment.view == null) return
        val url = fragment.binding.urlInputView.getText()
        if (url.isNotEmpty()) {
            fragment.urlSubmitLiveData.value = url
        }
    }
}
