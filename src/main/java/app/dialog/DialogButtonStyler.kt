/*
 * Restyles an AlertDialog's buttons as it appears. Both labels become bold, the negative button
 * gets a wider right margin, and the negative text keeps its RGB but loses 30% of its alpha. This
 * runs as an OnShowListener because the dialog's buttons can only be fetched once it is shown.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.all.social.video.downloader.R

/**
 * Styles the positive and negative buttons of a dialog once it is shown.
 */
class DialogButtonStyler(dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val positive =
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positive.setTypeface(positive.getTypeface(), Typeface.BOLD)

        val negative =
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // The cast assumes the buttons sit in a LinearLayout; a parent of any other type throws
        // ClassCastException here.
        val params =
            negative.getLayoutParams() as LinearLayout.LayoutParams
        params.rightMargin += negative.getContext().getResources().getDimensionPixelSize(
            R.dimen.download_with_cellular_button_gap
        )

        // For an opaque color, alpha 255 becomes (0.7 × 255).toInt() = 178.
        val negativeTextColor = negative.getCurrentTextColor()
        // Reduce opacity of BUTTON_NEGATIVE text color by 30%
        negative.setTextColor(
            Color.argb(
                (0.7f * Color.alpha(negativeTextColor)).toInt(),
                Color.red(negativeTextColor),
                Color.green(negativeTextColor),
                Color.blue(negativeTextColor)
            )
        )
        negative.setTypeface(negative.getTypeface(), Typeface.BOLD)
    }

    val dialog: AlertDialog

    init {
        this.dialog = dialog
    }
}
