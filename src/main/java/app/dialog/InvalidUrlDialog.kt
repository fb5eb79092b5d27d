/*
 * Bottom sheet shown for an invalid link, with a try-again button and a tutorial button.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.ViewClickListener
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InvalidUrlDialog : BottomSheetDialogFragment() {

    /**
     * Set by the caller. TutorialClickListener calls it after dismissing the sheet; when it is
     * null, the click only dismisses.
     */
    var onTutorialClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_invalid_url,
            container, false)

        view.findViewById<TextView>(R.id.btnTryAgain).setOnClickListener(
            ViewClickListener(this, 1))

        view.findViewById<TextView>(R.id.btnTutorial).setOnClickListener(
            TutorialClickListener(this))

        return view
    }
}
