/*
 * Shows a bottom sheet with one media item's name, path, size, duration, quality and resolution,
 * plus a rename button. The item lives in mediaInfoData, and the view observes it and rebinds
 * every field on each change, so any new value, such as one from a rename, redraws the sheet.
 * Across recreation only the item's key is saved, and onCreate passes it to RestoreMediaTask on
 * the repository's callback executor. A missing duration is computed by DurationTask on that
 * executor and written back through FileSizeUpdateCallback.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import ads.mediation.RestoreMediaTask
import app.binding.FileRenameBinding
import app.download.DurationTask
import app.home.FunctionObserver
import com.video.downloader.data.MediaInfo
import app.util.TimeUtils
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.downloader.VideoDownloaderApplication

class MediaInfoDetailDialog(mediaInfo: MediaInfo? = null) : BottomSheetDialogFragment() {
    lateinit var binding: FileRenameBinding

    /**
     * Starts with the constructor argument, which is null after framework recreation until a new
     * value is set.
     */
    val mediaInfoData = MutableLiveData(mediaInfo)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediaInfoData.value?.let { info ->
            outState.putString("media_key", info.key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only when a key was saved; with no saved state or no key, nothing is restored.
        savedInstanceState?.let {
            it.getString("media_key")
        }?.let { key ->
            val downloadManager = VideoDownloaderApplication.instance.repository
            downloadManager.callbackExecutor.execute(
                RestoreMediaTask(this, downloadManager, key)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_media_info_detail, container, false
        )
        val downloadManager = VideoDownloaderApplication.instance.repository
        mediaInfoData.observe(viewLifecycleOwner, FunctionObserver { mediaInfo ->
            if (mediaInfo != null) {
                binding.run {
                    tvFileName.text = mediaInfo.fileName
                    tvPath.text = downloadManager.resolveFilePath(mediaInfo)

                    // Sizes use decimal units. For example, 2,500,000 bytes shows 2.5 MB, and
                    // 500,000 gives 0.5, so it falls to 500 KB. 999 gives 0 KB, so it shows 999 B.
                    val fileSize = mediaInfo.totalLength / 1E6f
                    val fileSizeText = if (fileSize >= 1f) {
                        String.format(requireContext().getString(R.string.file_size_mb), fileSize)
                    } else {
                        val kbSize = (mediaInfo.totalLength / 1000).toInt()
                        if (kbSize >= 1) {
                            String.format(requireContext().getString(R.string.file_size_kb), kbSize)
                        } else {
                            String.format(requireContext().getString(R.string.file_size_b), mediaInfo.totalLength.toInt())
                        }
                    }
                    tvFileSize.text = fileSizeText

                    // A duration of zero or less counts as unknown and is computed on the
                    // repository's callback executor; the callback then stores and shows it.
                    if (mediaInfo.duration <= 0) {
                        downloadManager.callbackExecutor.execute(
                            DurationTask(
                                downloadManager,
                                mediaInfo,
                                FileSizeUpdateCallback(mediaInfo, this@MediaInfoDetailDialog)
                            )
                        )
                    } else {
                        tvDuration.text = TimeUtils.formatDuration(mediaInfo.duration)
                    }

                    val fileQuality = mediaInfo.fileQuality
                    // An empty quality or resolution shows N/A instead of a blank.
                    tvFileQuality.text = if (fileQuality.isEmpty()) "N/A" else fileQuality

                    val resolution = mediaInfo.fileResolution
                    tvFileResolution.text = if (resolution.isEmpty()) "N/A" else resolution
                }
            }
        })

        binding.btnRename.setOnClickListener(RenameClickListener(this))
        return binding.root
    }

    class MediaInfoUpdateCallback(private val host: MediaInfoDetailDialog) : (MediaInfo) -> Unit {
        /**
         * Assigning value is LiveData.setValue, which must run on the main thread; the observer
         * then rebinds the sheet.
         */
        override fun invoke(mediaInfo: MediaInfo) {
            host.mediaInfoData.value = mediaInfo
        }
    }
}
