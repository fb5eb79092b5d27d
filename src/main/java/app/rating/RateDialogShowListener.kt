/*
 * Restyles the rating dialog's buttons once it is shown. The positive button's text becomes bold
 * on its current typeface. The negative button takes the textColorButtonRatingNo color, resolved
 * through ThemeColorUtils with the dialog's context.
 */
package app.rating

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.all.social.video.downloader.R
import util.ThemeColorUtils

class RateDialogShowListener( val dialog: AlertDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        val buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonPositive.setTypeface(buttonPositive.typeface, Typeface.BOLD)

        val buttonNegative: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val context: Context = dialog.context
        val values = ThemeColorUtils.getColor(context, R.color.textColorButtonRatingNo)
        buttonNegative.setTextColor(values)
    }

}
