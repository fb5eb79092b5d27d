/*
 * Screen that lists downloaded media and handles taps on its header icons and list items.
 * onCreateView must run first: it creates the binding and adapter, which are lateinit, so
 * setLayoutMode or getContainer called earlier would throw. It also reads the saved layout mode,
 * wires the adapter callbacks to dialogs and activities, and subscribes TaskListObserver,
 * ad-config, purchase and ad-state observers to the view lifecycle. onClick routes header icon
 * taps, including the popup that switches layout mode or deletes all files. onDestroyView detaches
 * the adapter from the RecyclerView and then loads and shows the download_history ad.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.MainListBinding
import app.dialog.DeleteCompletedListener as DeleteAllConfirmListener
import app.dialog.DownloadClickListener
import app.dialog.MediaFileOperationDialog
import app.dialog.MediaInfoDetailDialog
import app.dialog.MoreOptionsPopup
import best.getitdone.ads.AdsManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.player.PlayerActivity
import ads.adPlacements
import analytics.AnalyticsEvents.logScreenView
import viewmodel.DownloadedViewModel
import app.preference.PreferenceHelper.prefs
import com.video.downloader.data.MediaInfo
import java.util.concurrent.atomic.AtomicBoolean

class DownloadedHistoryFragment : AbstractMainFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView and replaced each time the view is recreated, so it is valid only
     * between onCreateView and the end of onDestroyView.
     */
    lateinit var binding: MainListBinding
    /**
     * Created in onCreateView and scoped to this fragment, so it is held across view recreations.
     */
    private var viewModel: DownloadedViewModel? = null
    /**
     * 0 until onCreateView loads the saved value; it is passed to the adapter as gridType and to
     * MoreOptionsPopup so the popup knows the current mode.
     */
    internal var layoutMode: Int = 0
    lateinit var adapter: DownloadMediaInfoTaskAdapter
    /**
     * Starts true and is set back to true on every onCreateView.
     */
    val ready: AtomicBoolean = AtomicBoolean(true)

    /**
     * Same view the banner ad is placed in during onCreateView.
     */
    override fun getContainer(): ViewGroup? {
        return binding.contentContainer
    }

    /**
     * Shared by the item's more button and its long press, so both open the same dialog.
     */
    private fun showMoreActionDialog(mediaInfo: MediaInfo) {
        (parentFragmentManager.findFragmentByTag("DialogMoreActionMediaInfo") as? DialogFragment)?.dismiss()
        val dialog = MediaFileOperationDialog(mediaInfo)
        dialog.show(parentFragmentManager, "DialogMoreActionMediaInfo")
    }

    fun setLayoutMode(mode: Int) {
        layoutMode = mode

        // gridType must be set before updateLayout and refreshItems so both see the new mode.
        adapter.gridType = layoutMode
        adapter.updateLayout()
        adapter.refreshItems()

        // requireContext throws once detached; in that case the adapter still changes but the
        // choice is not saved.
        if (context != null) {
            prefs(requireContext()).edit().putInt("pref_downloaded_list_layout", layoutMode)
                .apply()
        }
    }

    override fun onClick(v: View) {
        // Taps arriving while the fragment is leaving or has no view are dropped, since each
        // branch needs the activity or binding.
        if (activity == null || view == null || isRemoving) {
            return
        }
        when (v) {
            binding.iconImage -> {
                (requireActivity() as MainActivity).onBackPressed()
            }

            binding.ivMore -> {
                // A popup can only be shown from a view that is attached, visible and has a window
                // token, so the popup is skipped otherwise.
                if (context != null && activity != null && view != null &&
                    isAdded && !isHidden && view?.windowToken != null && view?.visibility == View.VISIBLE
                ) {
                    val popup = MoreOptionsPopup(requireContext(), layoutMode)
                    popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    popup.isOutsideTouchable = true
                    popup.isFocusable = true
                    popup.elevation = requireContext().resources.getDimensionPixelSize(
                        com.all.social.video.downloader.R.dimen.options_pop_elevation
                    ).toFloat()

                    // Receives the icon's x and y in window coordinates; only y is used below.
                    val location = IntArray(2)
                    binding.ivMore.getLocationInWindow(location)

                    // The popup's height is WRAP_CONTENT, so its content is measured for pixels.
                    popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val popupHeight = popup.contentView.measuredHeight
                    val iconWidth = binding.ivMore.measuredWidth
                    val iconHeight = binding.ivMore.measuredHeight

                    // Open the popup above the icon when there is not enough room below it
                    if (location[1] > requireContext().resources.displayMetrics.heightPixels - popupHeight - iconHeight / 2) {
                        // showAsDropDown places the popup under the anchor; a y offset of -600 -
                        // 60 = -660 in the example moves it fully above the icon, and -iconWidth
                        // shifts it left by one icon width.
                        popup.showAsDropDown(
                            binding.ivMore,
                            -iconWidth,
                            -popupHeight - iconHeight * 2 / 3
                        )
                    } else {
                        // Integer division: with iconHeight 90 the popup rises 30 pixels to
                        // overlap the icon's lower part.
                        popup.showAsDropDown(binding.ivMore, -iconWidth, -iconHeight / 3)
                    }

                    // Callbacks are set after showing; they are only needed once the user picks an
                    // option.
                    popup.onViewTypeSelected = LayoutModeSelectedListener(this)
                    // Not cancelable, so the dialog closes only through Cancel or OK.
                    popup.onDeleteAllClicked = {
                        val dialogContext = requireContext()
                        AlertDialog.Builder(dialogContext)
                            .setMessage(dialogContext.getString(com.all.social.video.downloader.R.string.confirm_delete_all_files_message))
                            .setNegativeButton(
                                com.all.social.video.downloader.R.string.cancel_button_label,
                                DismissClickListener()
                            )
                            .setPositiveButton(
                                com.all.social.video.downloader.R.string.ok_button_label,
                                DeleteAllConfirmListener()
                            )
                            .setCancelable(false)
                            .create()
                            .show()
                    }
                }
            }

            binding.infoIcon -> {
                (requireActivity() as MainActivity).openSettings()
            }

            // Passes null to openShop.
            binding.statusIcon -> {
                if (activity != null) {
                    (requireActivity() as MainActivity).openShop(null)
                }
            }

            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, including recreations.
        logScreenView("DownloadedHistoryScreenView")
        ready.set(true)
        binding = MainListBinding.inflate(inflater, container, false)

        // AndroidViewModelFactory lets the view model be built with the Application.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().application
            )
        )[DownloadedViewModel::class.java]
        val downloadRepository = VideoDownloaderApplication.instance.repository
        // Read before the adapter is built so the list opens in the saved layout; 0 is used when
        // nothing is stored.
        layoutMode = prefs(requireContext()).getInt("pref_downloaded_list_layout", 0)

        adapter = DownloadMediaInfoTaskAdapter(
            downloadRepository,
            binding.rvList,
            layoutMode,
            true
        )
        // Taps on items that are not completed do nothing.
        adapter.onItemClick = { mediaInfo ->
            if (mediaInfo.isCompleted()) {
                PlayerActivity.Launcher.start(requireContext(), mediaInfo, mediaInfo.filePath)
            }
        }
        adapter.onShareClick = { mediaInfo ->
            downloadRepository.dispatchMediaTask(requireContext(), mediaInfo)
        }
        // Dismissing an existing dialog under the same tag first keeps only one detail dialog
        // open.
        adapter.onInfoClick = { mediaInfo ->
            (parentFragmentManager.findFragmentByTag("DialogMediaInfoDetail") as? DialogFragment)?.dismiss()
            val dialog = MediaInfoDetailDialog(mediaInfo)
            dialog.show(parentFragmentManager, "DialogMediaInfoDetail")
        }
        // The positive button hands this item to DownloadClickListener; Cancel only closes the
        // dialog.
        adapter.onDeleteClick = { mediaInfo ->
            val dialogContext = requireContext()
            AlertDialog.Builder(dialogContext)
                .setMessage(dialogContext.getString(com.all.social.video.downloader.R.string.confirm_delete_file_message))
                .setNegativeButton(
                    com.all.social.video.downloader.R.string.cancel_button_label,
                    DismissClickListener()
                ).setPositiveButton(
                    com.all.social.video.downloader.R.string.ok_button_label,
                    DownloadClickListener(mediaInfo)
                )
                .setCancelable(false)
                .create()
                .show()
        }
        adapter.onMoreClick = { mediaInfo ->
            showMoreActionDialog(mediaInfo)
        }
        adapter.onItemLongClick = { mediaInfo ->
            showMoreActionDialog(mediaInfo)
        }
        adapter.onGuideClick = {
            if (activity != null) {
                (requireActivity() as MainActivity).openSettings()
            }
        }

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed and is
        // added again on the next onCreateView.
        viewModel?.downloadedTasks?.observe(viewLifecycleOwner, TaskListObserver(this))

        // All four icons share onClick, which tells them apart by comparing the view.
        binding.iconImage.setOnClickListener(this)
        binding.ivMore.setOnClickListener(this)
        binding.infoIcon.setOnClickListener(this)
        binding.statusIcon.setOnClickListener(this)

        AdsManager.observeConfig(
            viewLifecycleOwner,
            HistoryObserver(this)
        )
        (requireActivity() as MainActivity).configViewModel?.observePurchases(
            viewLifecycleOwner,
            VisibilityObserver(
                (requireActivity() as MainActivity).configViewModel!!, this
            )
        )

        AdsManager.showBanner(requireActivity(), binding.contentContainer)
        AdsManager.observeAdState(
            viewLifecycleOwner,
            AdapterObserver(this)
        )
        return binding.root
    }

    override fun onDestroyView() {
        (binding.rvList.adapter as? DownloadMediaInfoTaskAdapter)?.recyclerView = null
        binding.rvList.adapter = null
        // The ad is loaded and shown before super.onDestroyView, while the context is still
        // available to requireContext.
        AdsManager.loadAd("download_history")
        AdsManager.showAd(
            requireContext(),
            adPlacements["download_history"],
            "download_history"
        )
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
