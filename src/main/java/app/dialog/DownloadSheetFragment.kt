/*
 * Shows a bottom sheet that lists one media item's quality variants, with a preview drawn from one
 * of them. onCreateView builds the list and wires the row click handler. It then observes
 * fileSizes and queues one size lookup per item on the download manager's executor. Each lookup
 * writes into a shared map and posts a copy, which the observer copies into the adapter's items. A
 * tap checks the network and the free daily allowance, then picks a direct download, an
 * interstitial fallback or ReachLimitDialogFragment.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.p_2
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import best.getitdone.ads.AdsManager

import com.all.social.video.downloader.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import app.ui.list.VideoQualityAdapter
import com.video.downloader.player.PlayerActivity

import analytics.AnalyticsEvents
import app.attribution.AppsFlyerWrapper
import hg.HomeFragment
import com.video.downloader.data.MediaInfo
import app.observer.CallbackObserver
import app.remoteconfig.RemoteConfigReader
import app.task.NetworkUtils
import app.util.TimeUtils
import app.worker.DownloadRunnable

import java.util.HashMap
import java.util.TimeZone

class DownloadSheetFragment(
        val mediaInfos: List<MediaInfo>, 
        val isTutorial: Boolean 
) : BottomSheetDialogFragment() {

    /**
     * Used when the system recreates the fragment: the sheet then has no items and no tutorial
     * mode, so no lookups are queued and no preview is filled.
     */
    constructor() : this(emptyList(), false)
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_download, container, false)
        qualityRecycler = view.findViewById<RecyclerView>(R.id.rvQuality)
        // 1. Set Adapter trước
        val adapter = VideoQualityAdapter(VideoDownloaderApplication.getInstance().downloadManager, mediaInfos)
        qualityRecycler.setAdapter(adapter)
        // 2. Sau đó mới set LayoutManager
        context
        qualityRecycler.setLayoutManager(LinearLayoutManager(requireContext()))
        val downloadManager = VideoDownloaderApplication.getInstance().downloadManager
        // A row that is already downloaded closes the sheet and plays the saved file; any other
        // row goes through the checks below.
        adapter.itemClickListener = listener@{ _: Int, mediaInfo: MediaInfo ->
            if (mediaInfo.isDownloaded()) {
                dismiss()
                PlayerActivity.Launcher.start(requireContext(), mediaInfo, mediaInfo.filePath)
            } else {
                // The fragment may be detached by the time of the tap, and requireContext or
                // requireActivity would then throw.
                if (context == null || activity == null) {
                    return@listener
                }
                
                // Failures while logging or hiding the home screen's tutorial mask are swallowed,
                // so the download still goes ahead.
                if (isTutorial) {
                    try {
                        oc.a_2.a().a.c(null, "start_tut_download", null, false)
                    } catch (ignored: Throwable) {}
                    AppsFlyerWrapper.logEvent2("start_tut_download", null)
                    try {
                        val homeFrag = parentFragmentManager.findFragmentByTag("FragmentHome")
                        if (homeFrag is HomeFragment) {
                            homeFrag.binding.tutorialMaskBg.visibility = View.GONE
                        }
                    } catch (ignored: Throwable) {}
                }

                val context = requireContext()
                if (NetworkUtils.isNetworkAvailable(context)) {
                    val isNative: Boolean
                    if (activity != null) {
                        val mainActivity = requireActivity() as MainActivity
                        val configViewModel = mainActivity.configViewModel
                        if (configViewModel != null && !configViewModel.isAdsEnabled) {
                            // Reset the daily download counter once a new local day has started
                            val rawOffset = TimeZone.getDefault().rawOffset.toLong()
                            // The raw offset, which ignores daylight saving, turns epoch time into
                            // a local day number. At UTC+2, 23:30 UTC is already the next local
                            // day. A p_2.q stamped at 10:00 UTC that same day then gives a
                            // difference of 1, which triggers the reset.
                            val today = ((System.currentTimeMillis() + rawOffset) / 86400000L).toInt()
                            val lastDay = ((p_2.q + rawOffset) / 86400000L).toInt()
                            if (today - lastDay > 0) {
                                p_2.p = 0L
                                p_2.q = System.currentTimeMillis()
                                AnalyticsEvents.preferences.edit().putLong(
                                    "daily_download_count", p_2.p
                                ).apply()
                                AnalyticsEvents.preferences.edit().putLong(
                                    "daily_download_time", p_2.q
                                ).apply()
                            }
                            // With ads disabled, a direct download needs the remote
                            // free_daily_download value to exceed p_2.p. With ads enabled or no
                            // config view model, it is always allowed.
                            isNative = RemoteConfigReader.getLong("free_daily_download") > p_2.p
                        } else {
                            isNative = true
                        }
                    } else {
                        // With no activity, neither branch below runs, so the tap does nothing.
                        isNative = false
                    }
                    if (isNative) {
                        if (context != null && activity != null) {
                            (requireActivity() as MainActivity).downloadMedia(
                                mediaInfo,
                                true
                            )
                        }
                    } else if (activity != null) {
                        // If neither rewarded format is loaded, the limit is not enforced. The
                        // missing ad is logged, the download starts with false instead of true,
                        // and an interstitial is requested.
                        if (!AdsManager.manager.isRewardedLoaded() 
                            && !AdsManager.manager.isRewardedInterstitialLoaded()
                        ) {
                            val eventParams = Bundle()
                            eventParams.putString("placement", "reach_daily_limit")
                            try {
                                oc.a_2.a().a.c(null, "no_rewarded_available", eventParams, false)
                            } catch (ignored: Throwable) {}
                            
                            if (activity is MainActivity) {
                                val mainAct = requireActivity() as MainActivity
                                mainAct.downloadMedia(mediaInfo, false)
                                AdsManager.showInterstitial(
                                    mainAct,
                                    "reach_daily_limit",
                                    DownloadPart
                                )
                            }
                            return@listener
                        }
                        
                        // A rewarded ad is available, so the reach-limit popup takes over this
                        // item.
                        val activity = requireActivity()
                        ReachLimitDialogFragment(mediaInfo)
                            .show(activity.supportFragmentManager, "PopupReachLimitDailyDownload")
                    }
                } else {
                    // Without a network the user gets a cancelable alert, and the failure is
                    // recorded with reason error_no_network.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.no_internet_title)
                        .setMessage(context.getString(R.string.no_internet_msg))
                        .setPositiveButton(R.string.ok_button_label, OkClickListener())
                        .setCancelable(true)
                        .create().show()
                    AnalyticsEvents.logScreenView("NoInternetConnectionDialog")
                    p_2.n(
                        "download_link_failed", mediaInfo.mediaKey, mediaInfo.type, "error_no_network"
                    )
                }
            }
        }
        // Each posted map sets sizes on the adapter's own items by mediaKey. Keys that are absent
        // or mapped to null leave an item unchanged, and the whole list is then redrawn.
        fileSizes.observe(this, CallbackObserver(2) { hashMap: HashMap<String, Long>? ->
            if (hashMap != null) {
                val adapter = qualityRecycler.adapter as VideoQualityAdapter
                for (item in adapter.items) {
                    if (hashMap.containsKey(item.mediaKey) && hashMap[item.mediaKey] != null) {
                        item.fileSize = hashMap[item.mediaKey]!!
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })

        // Load each quality's file size in the background and publish it through fileSizes
        val path = fileSizes.value!!
        for (mediaInfo in mediaInfos) {
            // Runs once per item from the download manager's executor. A copy of the whole map is
            // re-published each time, so the observer sees all sizes found so far.
            val listener = { size: Long ->
                mediaInfo.fileSize = size
                synchronized(path) {
                    path.put(mediaInfo.mediaKey, size)
                    fileSizes.postValue(HashMap(path))
                }
            }
            downloadManager.ioExecutor.execute(DownloadRunnable(1, listener, downloadManager, mediaInfo))
        }
        if (!mediaInfos.isEmpty()) {
            var selectedMediaInfo: MediaInfo? = null
            // The preview uses the first item that has a thumbnail, a description and an avatar.
            // If none has all three, the first item is used, so [no avatar, complete] picks the
            // second.
            for (mediaInfo in mediaInfos) {
                if (mediaInfo.thumbnailUrl.length > 0 && mediaInfo.description.length > 0 && mediaInfo.avatarUrl.length > 0) {
                    selectedMediaInfo = mediaInfo
                    break
                }
            }
            if (selectedMediaInfo == null) {
                selectedMediaInfo = mediaInfos[0]
            }
            val ivThumbnail = view.findViewById<ImageView>(R.id.ivThumbnail)
            Glide.with(requireContext())
                .load(selectedMediaInfo.thumbnailUrl)
                .apply(RequestOptions()
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(resources.getDimensionPixelSize(R.dimen.image_rounded_corner))
                            )
                        )
                )
                .into(ivThumbnail)


            Glide.with(requireContext())
                .load(selectedMediaInfo.avatarUrl)
                .circleCrop()
                .into(view.findViewById<ImageView>(R.id.ivUserProfile))


            view.findViewById<TextView>(R.id.tvUserName).setText(selectedMediaInfo.userName)
            view.findViewById<TextView>(R.id.tvDesc).setText(selectedMediaInfo.description)
            val tvDuration = view.findViewById<TextView>(R.id.tvDuration)
            // A duration of zero or less hides the field instead of formatting it.
            if (selectedMediaInfo.duration > 0L) {
                tvDuration.visibility = View.VISIBLE
                tvDuration.setText(TimeUtils.formatDuration(selectedMediaInfo.duration))
            } else {
                tvDuration.visibility = View.GONE
            }
        }
        return view
    }
    
    /**
     * Assigned in onCreateView before the observer is registered; reading it earlier throws.
     */
    lateinit var qualityRecycler: RecyclerView
    /**
     * Maps mediaKey to a looked-up size. It starts empty so its value is never null, and each
     * finished lookup posts a fresh copy.
     */
    val fileSizes = MutableLiveData<HashMap<String, Long>>(HashMap<String, Long>())
    companion object {
        const val zeroCode = 0
    }
}
