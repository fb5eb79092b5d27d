/*
 * Popup that offers three view modes and a delete-all action. The constructor inflates the layout
 * and registers the popup itself as the click listener on all four text views. Only after that
 * does it install the root as content. onClick matches the clicked view by identity, reports the
 * choice through the callbacks the caller set, and dismisses the popup in each of the four cases.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.all.social.video.downloader.R

class MoreOptionsPopup(
    context: Context,
    mode: Int
) : PopupWindow(), View.OnClickListener {

    private lateinit var listTitleView: TextView
    private lateinit var gridTitleView: TextView
    private lateinit var detailTitleView: TextView
    private lateinit var deleteAllView: TextView

    /**
     * Receives 0 for list, 1 for grid and 2 for detail; when it is null, picking a mode only
     * dismisses the popup.
     */
    var onViewTypeSelected: ((Int) -> Unit)? = null
    var onDeleteAllClicked: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.more_option_layout,
            null, false)
        listTitleView = rootView.findViewById(R.id.tvSwitchViewListTitle)
        gridTitleView = rootView.findViewById(R.id.tvSwitchViewGridTitle)
        detailTitleView = rootView.findViewById(R.id.tvSwitchViewDetailTitle)
        deleteAllView = rootView.findViewById(R.id.tvDeleteAllFiles)

        listTitleView.setOnClickListener(this)
        gridTitleView.setOnClickListener(this)
        detailTitleView.setOnClickListener(this)
        deleteAllView.setOnClickListener(this)

        contentView = rootView
    }

    override fun onClick(view: View?) {
        // Views other than the four registered ones fall through without dismissing.
        when (view) {
            listTitleView -> {
                onViewTypeSelected?.invoke(0)
                dismiss()
            }
            gridTitleView -> {
                onViewTypeSelected?.invoke(1)
                dismiss()
            }
            detailTitleView -> {
                onViewTypeSelected?.invoke(2)
                dismiss()
            }
            deleteAllView -> {
                onDeleteAllClicked?.invoke()
                dismiss()
            }
        }
    }
}
