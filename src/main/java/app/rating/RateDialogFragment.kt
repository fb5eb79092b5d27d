/*
 * Shows a non-cancelable three-button rating prompt and acts on the choice in onClick. "No" writes
 * has_rated and closes the host activity, while the neutral button only closes it. "Rate" starts
 * the Play in-app review flow when the RateRequestState holds both a ReviewManager and a
 * ReviewInfo. Otherwise it opens the store listing through MarketLauncher. Every "rate" path
 * writes has_rated.
 */
package app.rating

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import app.debug.DebugInfo as AppPreferences
import review.ReviewResultReceiver
import tasks.PlayTaskSource
import util.MarketLauncher

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor.
 * A fragment the system recreates through it has no rating state.
 */
class RateDialogFragment constructor(val ratingState: RateRequestState? = null) :
    DialogFragment(), DialogInterface.OnClickListener {
   companion object{
        const val RESULT_NONE: Int = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.ask_rate_title)
        builder.setMessage(R.string.ask_rate_msg)
        // Back press and outside touches cannot close the prompt, so the user must pick one of the
        // three buttons.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.ask_rate_button_no, this)
        builder.setNeutralButton(R.string.ask_rate_button_ask_late, this)
        builder.setPositiveButton(R.string.ask_rate_button_rate, this)
        val dialog = builder.create()
        // Button styling is deferred to the show listener because AlertDialog only creates its
        // buttons when the dialog is shown.
        dialog.setOnShowListener(RateDialogShowListener(dialog))
        return dialog
    }

    override fun onClick(di: DialogInterface, i: Int) {
        val activity = activity
        // Without an attached activity there is nothing to finish or launch from, so the click
        // only dismisses the dialog.
        if (activity != null) {
            if (i != AlertDialog.BUTTON_NEUTRAL) {
                if (i != AlertDialog.BUTTON_POSITIVE) {
                    if (i == AlertDialog.BUTTON_NEGATIVE) {
                        AppPreferences.preferences.edit().putBoolean("has_rated", true)
                            .apply()
                        activity.finish()
                    }
                } else {
                    // With no rating state, the store page opens but the activity is left open.
                    if (ratingState != null) {
                        val reviewManager = ratingState.reviewManager
                        val reviewInfo = ratingState.reviewInfo
                        if (reviewManager != null && reviewInfo != null) {
                            // Launch the in-app review flow through the Play Core wrapper activity
                            val destination =
                                Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                            destination.putExtra("confirmation_intent", reviewInfo.confirmationIntent())
                            // This source is given to ReviewResultReceiver together with the
                            // manager's handler. Its task is what the completion listener below
                            // waits on.
                            val reviewResultSource =
                                PlayTaskSource<String>()
                            destination.putExtra(
                                "result_receiver",
                                ReviewResultReceiver(
                                    reviewManager.handler,
                                    reviewResultSource
                                )
                            )
                            activity.startActivity(destination)
                            val reviewTask = reviewResultSource.task
                            if (reviewTask != null) {
                                // Once the review flow ends: a failed flow opens the store listing.
                                reviewTask.task.addOnCompleteListener {
                                    if (!reviewTask.isSuccessful()) {
                                        MarketLauncher.load(activity.baseContext)
                                    }
                                    activity.finish()
                                }
                            }
                            // Builds a bundle with phase set to "rate" and passes it with the name
                            // popup_rating to the call below. Any error that call throws is
                            // discarded, so the review flow goes on.
                            val b = Bundle()
                            b.putString("phase", "rate")
                            try {
                                oc.a_2.a().a.c(null, "popup_rating", b, false)
                            } catch (e: Throwable) {
                            }
                        } else {
                            // A rating state exists but lacks the manager or the review info, for
                            // example before the info request has completed. The prompt falls back
                            // to the store page and closes the activity.
                            MarketLauncher.load(activity.baseContext)
                            activity.finish()
                        }
                    } else {
                        MarketLauncher.load(activity.baseContext)
                    }
                    // This is written on every "rate" path before the review flow reports back, so
                    // a later failed flow still leaves has_rated set.
                    AppPreferences.preferences.edit().putBoolean("has_rated", true).apply()
                }
            } else {
                activity.finish()
            }
        } else {
            dismiss()
        }
    }
}
