package app.rating

import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.all.social.video.downloader.R
import util.ThemeColorUtils

class RateDialogShowListener( val dialog: AlertDialog) : DialogInterface.OnShowListener {

    /**
     * An AlertDialog's buttons exist only once it is shown, so they are styled here rather than in
     * the builder.
     */
    override fun onShow(di: DialogInterface) {
        val buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        var args = buttonPositive.typeface
        // Typeface.BOLD
        var boldStyle = 1
        // Keeps the button's current typeface and changes only its style.
        buttonPositive.setTypeface(args, boldStyle)

        val buttonNegative: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val context: Context = dialog.context
        val values = ThemeColorUtils.getColor(context, R.color.textColorButtonRatingNo)
        buttonNegative.setTextColor(values)
    }

}
