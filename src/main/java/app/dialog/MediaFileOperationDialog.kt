/*
 * Shows a bottom sheet of actions for one downloaded media item: play, show details, share,
 * delete, and open it at its source site. onCreateView makes this fragment the click listener for
 * the four fixed rows. When the item records a source, it also shows the source row and labels it
 * by the platform its source URL matches. onClick picks the action by which view was tapped and
 * posts the source-site openers to the main handler. After a handled tap the sheet closes.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.binding.FileInfoBinding
import app.media.MediaUrlResolver
import com.video.downloader.data.MediaInfo
import app.res.DrawableLoader
import app.home.DismissClickListener
import app.task.MainHandler
import app.task.OpenLorveVo
import app.task.OpenInstagramVideo
import app.task.OpenTikTokVideo
import app.task.OpenTwitterVideo
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.player.PlayerActivity

/**
 * The item arrives only through the constructor. A framework recreation uses the default null, so
 * onCreateView dismisses the sheet and onClick ignores taps.
 */
class MediaFileOperationDialog(val mediaInfo: MediaInfo? = null) : BottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * Assigned in onCreateView; onClick compares the tapped view against these views, so it relies
     * on that having run.
     */
    lateinit var binding: FileInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_media_file_operation, container, false
        )

        binding.tvPlay.setOnClickListener(this)
        binding.tvInfo.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
        if (mediaInfo != null) {
            // The source row appears only when a source id was recorded. Its label follows the
            // source URL, checked Twitter, Facebook, TikTok, then Instagram, and a URL matching
            // none keeps the layout's default text and icon.
            if (mediaInfo.mediaSourceFrom.isNotEmpty()) {
                binding.tvOpenInBrowser.visibility = View.VISIBLE
                binding.tvOpenInBrowser.setOnClickListener(this)
                val sourceUrl = mediaInfo.sourceUrl
                if (MediaUrlResolver.isTwitter(sourceUrl)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableLoader.getDrawable(requireContext(), R.drawable.ic_twitter),
                        null, null, null
                    )
                    binding.tvOpenInBrowser.text = getString(R.string.open_in_twitter)
                } else if (MediaUrlResolver.isFacebook(sourceUrl)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableLoader.getDrawable(requireContext(), R.drawable.ic_facebook),
                        null, null, null
                    )
                    binding.tvOpenInBrowser.text = getString(R.string.open_in_facebook)
                } else if (MediaUrlResolver.isTiktok(sourceUrl)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableLoader.getDrawable(requireContext(), R.drawable.ic_tiktok),
                        null, null, null
                    )
                    binding.tvOpenInBrowser.text = getString(R.string.open_in_tiktok)
                } else if (MediaUrlResolver.isInstagram(sourceUrl)) {
                    binding.tvOpenInBrowser.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableLoader.getDrawable(requireContext(), R.drawable.ic_instagram),
                        null, null, null
                    )
                    binding.tvOpenInBrowser.text = getString(R.string.open_in_instagram)
                }
            } else {
                binding.tvOpenInBrowser.visibility = View.GONE
            }
        } else {
            // Without media the sheet dismisses itself at once, though the inflated view is still
            // returned.
            dismiss()
        }
        return binding.root
    }

    override fun onClick(v: View) {
        // Taps on a sheet without media do nothing and leave it open.
        if (mediaInfo == null) {
            return
        }
        val downloadManager = VideoDownloaderApplication.instance.repository
        // The branches match by reference against the binding's views, so each one fires only for
        // that exact row.
        when (v) {
            binding.tvPlay -> {
                PlayerActivity.Launcher.start(requireContext(), mediaInfo, mediaInfo.path)
            }

            binding.tvInfo -> {
                // Any detail dialog already showing under this tag is dismissed first, so repeated
                // taps don't stack copies.
                val detailDialogTag = "DialogMediaInfoDetail"
                parentFragmentManager.findFragmentByTag(detailDialogTag)
                    ?.let { if (it is DialogFragment) it.dismiss() }
                MediaInfoDetailDialog(mediaInfo)
                    .show(parentFragmentManager, detailDialogTag)
            }

            binding.tvShare -> {
                downloadManager.dispatchMediaTask(requireContext(), mediaInfo)
            }

            binding.tvDelete -> {
                val context = requireContext()
                val builder = AlertDialog.Builder(context)
                // Deletion waits for confirmation: OK hands the item to DownloadClickListener and
                // Cancel only dismisses. Because of setCancelable(false), back presses and outside
                // taps can't close the alert.
                builder.setMessage(context.getString(R.string.confirm_delete_file_message))
                    .setNegativeButton(R.string.cancel_button_label, DismissClickListener())
                    .setPositiveButton(R.string.ok_button_label, DownloadClickListener(mediaInfo))
                    .setCancelable(false)
                    .create()
                    .show()
            }

            binding.tvOpenInBrowser -> {
                val sourceUrl = mediaInfo.sourceUrl
                // Click routing checks Facebook before Twitter, unlike the label order above; a
                // URL matching none only closes the sheet.
                if (MediaUrlResolver.isFacebook(sourceUrl)) {
                    MainHandler.post(
                        OpenLorveVo(mediaInfo.mediaSourceFrom, requireActivity())
                    )
                } else if (MediaUrlResolver.isTwitter(sourceUrl)) {
                    MainHandler.post(
                        OpenTwitterVideo(mediaInfo.mediaSourceFrom, requireActivity())
                    )
                } else if (MediaUrlResolver.isTiktok(sourceUrl)) {
                    // mediaSourceFrom holds two ids separated by '@'
                    val subName = mediaInfo.mediaSourceFrom
                    // Finds the first '@'. For example, "alice@123" gives name "alice" and id
                    // "123", and "a@b@c" gives "a" and "b@c". A missing or leading '@' gives two
                    // empty strings.
                    var separatorIndex = -1
                    for (i in subName.indices) {
                        if (subName[i] == '@') {
                            separatorIndex = i
                            break
                        }
                    }
                    val (name, videoId) = if (separatorIndex > 0) {
                        Pair(subName.substring(0, separatorIndex), subName.substring(separatorIndex + 1))
                    } else { Pair("", "") }
                    MainHandler.post(
                        OpenTikTokVideo(name, videoId, requireActivity())
                    )
                } else if (MediaUrlResolver.isInstagram(sourceUrl)) {
                    // mediaSourceFrom holds two ids separated by '@'
                    val subName = mediaInfo.mediaSourceFrom
                    // Same split as the TikTok branch, passed to the Instagram opener.
                    var separatorIndex = -1
                    for (i in subName.indices) {
                        if (subName[i] == '@') {
                            separatorIndex = i
                            break
                        }
                    }
                    val (name, videoId) = if (separatorIndex > 0) {
                        Pair(subName.substring(0, separatorIndex), subName.substring(separatorIndex + 1))
                    } else { Pair("", "") }
                    MainHandler.post(
                        OpenInstagramVideo(name, videoId, requireActivity())
                    )
                }
            }
        }
        // Any tap on a sheet with media closes it, after the chosen action has started or, for
        // delete, after the confirmation alert is shown.
        dismiss()
    }
}
