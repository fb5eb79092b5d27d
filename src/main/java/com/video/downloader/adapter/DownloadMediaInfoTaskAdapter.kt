package com.video.downloader.adapter

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdSlotContent
import com.all.social.video.downloader.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.MediaDownloadManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import listitems.ListItem
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import com.video.downloader.data.MediaInfo
import app.media.MediaUrlResolver
import app.merge.DownloadTaskState
import app.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ceil
import kotlin.math.min

/**
 * Shows downloads as a list (gridType 0), a three-column grid (gridType 1) or a two-column detail
 * grid (any other value), with at most one ad slot and an optional empty placeholder. updateLayout
 * sets spanCount and itemSize, and refreshItems reads spanCount, so updateLayout should run before
 * refreshItems. Both should run again after items, adItem or gridType change.
 */
class DownloadMediaInfoTaskAdapter(
    val downloadManager: MediaDownloadManager,
    ownerListView: RecyclerView,
    var gridType: Int,
    val showEmptyItem: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((MediaInfo) -> Unit)? = null
    var onShareClick: ((MediaInfo) -> Unit)? = null
    var onInfoClick: ((MediaInfo) -> Unit)? = null
    var onDeleteClick: ((MediaInfo) -> Unit)? = null
    var onRetryClick: ((MediaInfo) -> Unit)? = null
    var onMoreClick: ((MediaInfo) -> Unit)? = null
    var onItemLongClick: ((MediaInfo) -> Unit)? = null
    var onGuideClick: (() -> Unit)? = null

    var itemSize: Int = 0
    var adItem: AdSlotContent? = null

    val items: ArrayList<MediaInfo> = ArrayList()
    /**
     * This is what is actually displayed: items plus the ListItem.AD and ListItem.EMPTY entries.
     * Every adapter position, including holder positions and getItem, indexes this list, not
     * items.
     */
    var computedItems: ArrayList<MediaInfo> = ArrayList()
    var spanCount: Int = 1
    var recyclerView: RecyclerView? = null

    /** While on, items can be picked (MediaInfo.isSelected) for a bulk delete. */
    private var selecting: Boolean = false

    fun isSelectionMode(): Boolean = selecting

    /** Turning selection off clears every pick. */
    fun setSelectionMode(enabled: Boolean) {
        selecting = enabled
        if (!enabled) {
            items.forEach { it.setSelected(false) }
        }
        notifyDataSetChanged()
    }

    init {
        this.recyclerView = ownerListView
    }

    /**
     * Space is added on all four sides, so neighbouring items end up 2 × spacing apart, and outer
     * edges get spacing.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left += spacing
            outRect.right += spacing
            outRect.top += spacing
            outRect.bottom += spacing
        }
    }

    /**
     * Adds top space only around the ad: above it, and above the row that follows it. The empty
     * placeholder is exempt.
     */
    class SectionSpacingDecoration(
        private val adapter: DownloadMediaInfoTaskAdapter,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val adIndex = adapter.computedItems.indexOf(ListItem.AD)
            val position = parent.getChildAdapterPosition(view)
            when (position) {
                adIndex -> {
                    // An ad at position 0 gets top space only when no empty placeholder can follow
                    // it.
                    if (position > 0) {
                        outRect.top += spacing
                    } else if (!adapter.showEmptyItem) {
                        outRect.top += spacing
                    }
                }
                adIndex + 1 -> {
                    // adIndex is -1 when there is no ad, which would make this branch match
                    // position 0, so that case is excluded.
                    if (adIndex >= 0) {
                        val isEmpty = position >= 0 && adapter.computedItems.indexOf(ListItem.EMPTY) == position
                        if (!isEmpty) outRect.top += spacing
                    }
                }
            }
        }
    }

    class MediaInfoGridLayoutManager(
        context: Context,
        spanCount: Int,
        val adapter: DownloadMediaInfoTaskAdapter
    ) : GridLayoutManager(context, spanCount) {
        /**
         * The ad sits at the start of a row, so giving it every span keeps it on a row of its own.
         * spanCount here is the layout manager's current span count. indexOf scans the whole list
         * on each call.
         */
        init {
            // The ad item spans the whole row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == adapter.computedItems.indexOf(ListItem.AD)) spanCount else 1
                }
            }
        }
    }

    fun updateLayout() {
        val listView = recyclerView ?: return
        // Each call adds exactly one decoration, and this removes the last one before adding
        // again. That keeps the count from growing, but only while the decoration added here stays
        // the last one on the RecyclerView.
        if (listView.itemDecorationCount >= 1) {
            listView.removeItemDecorationAt(listView.itemDecorationCount - 1)
        }
        val context = listView.context

        // An empty list always uses the linear layout so the placeholder and the ad get the full
        // width.
        if (gridType == 0 || items.isEmpty()) {
            listView.layoutManager = LinearLayoutManager(context)
            val divHeight = context.resources.getDimensionPixelSize(R.dimen.download_item_pad_ver)
            listView.addItemDecoration(SectionSpacingDecoration(this, divHeight))
            itemSize = 0
            spanCount = 1
            return
        }

        val resources = context.resources
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics0 = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics0)
        // This converts to whole dp and back, which rounds the width down to a whole dp. For
        // example, 1080 px at density 2.625 (420 dpi) gives 411 dp, and 420 × 411 / 160 = 1078 px.
        val screenWidthDp = (metrics0.widthPixels / metrics0.density).toInt()
        val wm2 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics1 = DisplayMetrics()
        wm2.defaultDisplay.getMetrics(metrics1)
        val screenWidthPx = (metrics1.densityDpi * screenWidthDp.toFloat() / DisplayMetrics.DENSITY_DEFAULT).toInt()

        var spacing: Int
        if (gridType == 1) {
            spanCount = 3
            spacing = resources.getDimensionPixelSize(R.dimen.grid_item_spacer)
        } else {
            spanCount = 2
            spacing = resources.getDimensionPixelSize(R.dimen.grid_item_detail_spacer)
        }
        // The row width minus one gap per column plus one. For example, 1078 px, 3 columns and
        // spacing 8 give (1078 − 32) / 3 = 348 px.
        val itemWidthPx = (screenWidthPx - spacing * (spanCount + 1)) / spanCount
        listView.layoutManager = MediaInfoGridLayoutManager(context, spanCount, this)
        listView.addItemDecoration(SpacingItemDecoration(spacing))
        itemSize = itemWidthPx
    }

    fun getItem(position: Int): MediaInfo = computedItems[position]

    /**
     * View types: 0–2 are downloads by gridType, 4 is an AdMob native ad, 6 is any other ad shown
     * in a plain container, and 5 is the empty placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item == ListItem.AD) {
            val res = getAdLayoutRes()
            return when (res) {
                R.layout.admob_native_ad_big_item -> 4
                R.layout.max_native_ad_big_item -> 6
                else -> 3
            }
        }
        if (item == ListItem.EMPTY) return 5
        return when (gridType) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    /**
     * adItem must be non-null here. This is only reached for the AD entry, which refreshItems adds
     * only when adItem was set. Clearing adItem without calling refreshItems again makes this
     * throw.
     */
    fun getAdLayoutRes(): Int {
        val ad = adItem
        return if (ad!!.ad is NativeAd) R.layout.admob_native_ad_big_item
        else R.layout.max_native_ad_big_item
    }

    override fun getItemCount(): Int = computedItems.size

    /**
     * Builds computedItems from items. Edits to items are not shown until this runs, and the whole
     * list is rebound.
     */
    fun refreshItems() {
        val contents = ArrayList(items)
        val cols = spanCount
        var adPosition = if (adItem != null) items.size else -1
        if (adPosition >= 0) {
            // With one column the ad goes after the first item, or at the end when there are fewer
            // than two items. In a grid it goes after the first full row, or at the end if there
            // is no full row. For example, 7 items in 3 columns give c=3 and r=3, so the ad is at
            // 3. With 2 items in 3 columns, r=3 is not below 2, so the ad is at 2. With 0 items,
            // c=0 and r=0, so the ad is at 0.
            adPosition = if (cols == 1) {
                if (items.size >= 2) 1 else items.size
            } else {
                val c = ceil(items.size.toFloat() / cols).toInt()
                val r = if (c >= 1) cols else c * cols
                if (r < items.size) r else items.size
            }
        }
        if (adPosition >= 0) {
            contents.add(adPosition, ListItem.AD)
        }
        // EMPTY is appended after any ad, so an empty list with an ad becomes [AD, EMPTY].
        if (items.isEmpty() && showEmptyItem) {
            contents.add(ListItem.EMPTY)
        }
        computedItems = contents
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> { // List item
                val itemView = inflater.inflate(R.layout.download_list_item, parent, false)
                ListViewHolder(this, itemView)
            }
            1 -> { // Grid preview item
                val itemView = inflater.inflate(R.layout.download_list_grid_item, parent, false)
                // Grid cells take their size from itemSize, so updateLayout must have run before
                // views are created. Type 1 is square and type 2 only fixes the width.
                itemView.layoutParams.width = itemSize
                itemView.layoutParams.height = itemSize
                GridViewHolder(this, itemView)
            }
            2 -> { // Grid detail item
                val itemView = inflater.inflate(R.layout.download_list_grid_detailt_item, parent, false)
                itemView.layoutParams.width = itemSize
                GridDetailViewHolder(this, itemView)
            }
            3 -> { // Ad item
                val adLayout = getAdLayoutRes()
                val adView = inflater.inflate(adLayout, parent, false)
                // Ads use the full display width, not the RecyclerView's width.
                adView.layoutParams.width = getScreenWidth(context)
                NativeAdViewHolder(adView)
            }
            4 -> { // Native AD item
                val adLayout = getAdLayoutRes()
                val adView = inflater.inflate(adLayout, parent, false)
                adView.layoutParams.width = getScreenWidth(context)
                NativeAdViewHolder(adView)
            }
            5 -> { // Empty item
                val emptyView = inflater.inflate(R.layout.download_list_empty_item, parent, false)
                EmptyViewHolder(this, emptyView)
            }
            6 -> { // Ad Container item
                // The ad view itself is not inflated here. It is attached in onBindViewHolder.
                val adContainerView = FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                AdContainerViewHolder(adContainerView)
            }
            else -> {
                val adLayout = getAdLayoutRes()
                val adView = inflater.inflate(adLayout, parent, false)
                adView.layoutParams.width = getScreenWidth(context)
                NativeAdViewHolder(adView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> return
            is NativeAdViewHolder -> {
                val ad = adItem?.ad as? NativeAd ?: return
                val holderAdView = holder.adView
                holderAdView.visibility = View.VISIBLE
                val icon = holderAdView.findViewById<ImageView>(R.id.ad_icon)
                if (ad.icon != null && ad.icon!!.drawable != null) {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(ad.icon!!.drawable)
                } else {
                    icon.visibility = View.GONE
                }
                // Each asset view is registered on the NativeAdView before setNativeAd, so the SDK
                // can attach clicks and impressions to it. Body and media are optional in the
                // layout, but icon, headline and call-to-action must exist.
                holderAdView.iconView = icon
                val headline = holderAdView.findViewById<TextView>(R.id.ad_headline)
                headline.text = ad.headline
                holderAdView.headlineView = headline
                val body = holderAdView.findViewById<TextView>(R.id.ad_body)
                if (body != null) {
                    body.text = ad.body
                    holderAdView.bodyView = body
                }
                val mediaView = holderAdView.findViewById<MediaView>(R.id.ad_media)
                if (mediaView != null) {
                    holderAdView.mediaView = mediaView
                    if (ad.mediaContent != null) mediaView.setMediaContent(ad.mediaContent!!)
                }
                val callToAction = holderAdView.findViewById<Button>(R.id.ad_call_to_action)
                if (ad.callToAction != null) {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = ad.callToAction
                } else {
                    callToAction.visibility = View.GONE
                }
                holderAdView.callToActionView = callToAction
                holderAdView.setNativeAd(ad)
            }
            is AdContainerViewHolder -> {
                // A View can have only one parent, and addView throws if it already has one. The
                // ad view may still be in an older container after recycling or a rebind, so it is
                // detached first.
                val adView = adItem?.ad as? View ?: return
                // Remove from parent if already attached
                val parent = adView.parent
                (parent as? ViewGroup)?.removeView(adView)
                val container = holder.container as ViewGroup
                container.removeAllViews()
                container.addView(adView)
                container.visibility = View.VISIBLE
            }
            else -> {
                val item = getItem(position)
                when (holder) {
                    is ListViewHolder -> {
                        // The item comes from computedItems by position, so AD and EMPTY entries
                        // never reach this branch.
                        val adapter = holder.bindingAdapter as DownloadMediaInfoTaskAdapter
                        val dl = adapter.downloadManager
                        val ctx = holder.itemView.context
                        Glide.with(ctx)
                            .load(item.thumbnailUrl)
                            .apply(holder.requestOptions)
                            .into(holder.thumbnail)
                        holder.title.text = item.title
                        // Logo by platform checks
                        val host = item.sourceUrl
                        val iv = holder.logo
                        // If no platform matches, the logo is cleared, so a recycled view shows
                        // no other item's logo.
                        when {
                            MediaUrlResolver.isFacebook(host) -> iv.setImageResource(R.drawable.logo_facebook)
                            MediaUrlResolver.isTwitter(host) -> iv.setImageResource(R.drawable.logo_twitter)
                            MediaUrlResolver.isTiktok(host) -> iv.setImageResource(R.drawable.logo_tiktok)
                            MediaUrlResolver.isInstagram(host) -> iv.setImageResource(R.drawable.logo_instagram)
                            else -> iv.setImageDrawable(null)
                        }
                        // Status 4 is treated as the error state: only close, retry and the error
                        // text are shown.
                        val isError = item.status == 4
                        val retryBtn = holder.retryButton
                        val errorText = holder.errorText
                        val deleteBtn = holder.deleteButton
                        val infoBtn = holder.infoButton
                        val shareBtn = holder.shareButton
                        val playBtn = holder.playButton
                        val closeBtn = holder.closeButton
                        val sizeTv = holder.sizeText
                        val progressBar = holder.progressBar
                        val pauseBtn = holder.pauseButton

                        if (isError) {
                            closeBtn.visibility = View.VISIBLE
                            retryBtn.visibility = View.VISIBLE
                            pauseBtn.visibility = View.GONE
                            playBtn.visibility = View.GONE
                            shareBtn.visibility = View.GONE
                            infoBtn.visibility = View.GONE
                            deleteBtn.visibility = View.GONE
                            errorText.visibility = View.VISIBLE
                            sizeTv.visibility = View.GONE
                            progressBar.visibility = View.INVISIBLE
                        } else {
                            errorText.visibility = View.GONE
                            retryBtn.visibility = View.GONE
                            sizeTv.visibility = View.VISIBLE
                            // Completed items show the total size followed by the date. An unknown
                            // total (0 or less) shows only the downloaded bytes. Otherwise the
                            // text is "downloaded / total", with the merging label added while the
                            // task is merging.
                            val sizeText = when {
                                dl.isCompleted(item) -> {
                                    "${formatFileSize(ctx, dl.getTotalBytes(item))} " +
                                            timestampFormat.format(Date(item.timestamp))
                                }
                                dl.getTotalBytes(item) <= 0 -> {
                                    dl.getTask(item)
                                    formatFileSize(ctx, dl.getDownloadedBytes(item))
                                }
                                else -> {
                                    val totalBytesFormatted = "${formatFileSize(ctx, dl.getDownloadedBytes(item))} / ${formatFileSize(ctx, dl.getTotalBytes(item))}"
                                    val task = dl.getTask(item)
                                    if (task?.state2 == DownloadTaskState.MERGING) {
                                        "$totalBytesFormatted - ${ctx.getString(R.string.merging_state)}"
                                    } else {
                                        totalBytesFormatted
                                    }
                                }
                            }
                            sizeTv.text = sizeText
                            if (dl.isCompleted(item)) {
                                progressBar.visibility = View.INVISIBLE
                            } else {
                                progressBar.visibility = View.VISIBLE
                                val task = dl.getTask(item)
                                // With no task, the bar shows full.
                                val progress = if (task == null) {
                                    100
                                } else if (task.parts.size > 1) {
                                    // Multi-part progress counts only when every part has a
                                    // status and a known size; a part that is done counts in full.
                                    // If any part fails that test, the bar shows 0.
                                    var totalBytes = 0L
                                    var downloadedBytes = 0L
                                    var valid = true
                                    for (part in task.parts) {
                                        val t = part.totalBytes()
                                        if (part.state.status() != null && t > 0) {
                                            downloadedBytes += part.downloadedBytes()
                                            totalBytes += t
                                        } else {
                                            valid = false
                                            break
                                        }
                                    }
                                    if (valid) {
                                        // The raw percent is scaled down by a factor that grows
                                        // with the total size (decimal MB), then capped at 99. For
                                        // example, 60 MB of 120 MB is 50%, and 50 × 0.93 gives 46.
                                        val discounted = when {
                                            totalBytes >= 150 * 1_000_000 -> 0.98f
                                            totalBytes >= 100 * 1_000_000 -> 0.93f
                                            totalBytes >= 50 * 1_000_000 -> 0.86f
                                            totalBytes >= 30 * 1_000_000 -> 0.80f
                                            else -> 0.75f
                                        }
                                        val percent = (downloadedBytes * 100f / totalBytes).toInt()
                                        min((percent * discounted).toInt(), 99)
                                    } else {
                                        0
                                    }
                                } else {
                                    // A task with no parts shows full.
                                    if (task.parts.isEmpty()) {
                                        100
                                    } else {
                                        val part = task.parts.first()
                                        // A single part that is done or has no status shows 0, and
                                        // an unknown byte count also gives 0. Otherwise the
                                        // percent is capped at 100.
                                        if (part.state.status() != null && !part.state.status()!!.done) {
                                            val percent = if (part.downloadedBytes() <= 0 || part.totalBytes() <= 0) 0
                                            else (part.downloadedBytes() * 100f / part.totalBytes()).toInt()
                                            min(percent, 100)
                                        } else {
                                            0
                                        }
                                    }
                                }
                                progressBar.progress = progress
                                // A queued task shows an indeterminate bar instead of its percent.
                                progressBar.setIndeterminate(
                                    dl.getTask(item)?.state2 == DownloadTaskState.QUEUED
                                )
                            }
                            if (dl.isCompleted(item)) {
                                closeBtn.visibility = View.GONE
                                pauseBtn.visibility = View.GONE
                                playBtn.visibility = View.VISIBLE
                                shareBtn.visibility = View.VISIBLE
                                infoBtn.visibility = View.VISIBLE
                                deleteBtn.visibility = View.VISIBLE
                            } else {
                                closeBtn.visibility = View.VISIBLE
                                pauseBtn.visibility = View.VISIBLE
                                val task = dl.getTask(item)
                                // The icon shows the action a tap will take: play while paused,
                                // pause otherwise.
                                pauseBtn.setImageResource(
                                    if (task?.state2 == DownloadTaskState.PAUSED) R.drawable.ic_play else R.drawable.ic_pause
                                )
                                playBtn.visibility = View.GONE
                                shareBtn.visibility = View.GONE
                                infoBtn.visibility = View.GONE
                                deleteBtn.visibility = View.GONE
                            }
                        }
                        val durationText = TimeUtils.formatDuration(item.durationMs)
                        holder.duration.text = durationText
                    }
                    is GridViewHolder -> {
                        val context = holder.itemView.context
                        Glide.with(context)
                            .load(item.thumbnailUrl)
                            .apply(holder.requestOptions)
                            .into(holder.thumbnail)
                        val host = item.sourceUrl
                        val iv = holder.logo
                        when {
                            MediaUrlResolver.isFacebook(host) -> iv.setImageResource(R.drawable.logo_facebook_bg)
                            MediaUrlResolver.isTwitter(host) -> iv.setImageResource(R.drawable.logo_twitter_bg)
                            MediaUrlResolver.isTiktok(host) -> iv.setImageResource(R.drawable.logo_tiktok_bg)
                            MediaUrlResolver.isInstagram(host) -> iv.setImageResource(R.drawable.logo_instagram_bg)
                            else -> iv.setImageDrawable(null)
                        }
                        val durationText = TimeUtils.formatDuration(item.durationMs)
                        holder.duration.text = durationText
                    }
                    is GridDetailViewHolder -> {
                        val context = holder.itemView.context
                        Glide.with(context)
                            .load(item.thumbnailUrl)
                            .apply(holder.requestOptions)
                            .into(holder.thumbnail)
                        val host = item.sourceUrl
                        val iv = holder.logo
                        when {
                            MediaUrlResolver.isFacebook(host) -> iv.setImageResource(R.drawable.logo_facebook_bg)
                            MediaUrlResolver.isTwitter(host) -> iv.setImageResource(R.drawable.logo_twitter_bg)
                            MediaUrlResolver.isTiktok(host) -> iv.setImageResource(R.drawable.logo_tiktok_bg)
                            MediaUrlResolver.isInstagram(host) -> iv.setImageResource(R.drawable.logo_instagram_bg)
                            else -> iv.setImageDrawable(null)
                        }
                        holder.duration.text = TimeUtils.formatDuration(item.durationMs)
                        holder.sizeText.text = formatFileSize(context, item.fileSize)
                        holder.downloadTime.text = timestampFormat.format(Date(item.timestamp))
                    }
                }
            }
        }
    }

    // Holder definitions

    class ListViewHolder(val adapter: DownloadMediaInfoTaskAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val duration: TextView = itemView.findViewById(R.id.tvDuration)
        val contentLayout: ViewGroup = itemView.findViewById(R.id.llContent)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)
        val sizeText: TextView = itemView.findViewById(R.id.tvSize)
        val errorText: TextView = itemView.findViewById(R.id.tvError)
        val progressBar: MaterialProgressBar = itemView.findViewById(R.id.progressBar)
        val closeButton: ImageButton = itemView.findViewById(R.id.btnClose)
        val pauseButton: ImageButton = itemView.findViewById(R.id.btnPause)
        val retryButton: ImageButton = itemView.findViewById(R.id.btnRetry)
        val playButton: ImageButton = itemView.findViewById(R.id.btnPlay)
        val shareButton: ImageButton = itemView.findViewById(R.id.btnShare)
        val infoButton: ImageButton = itemView.findViewById(R.id.btnInfo)
        val deleteButton: ImageButton = itemView.findViewById(R.id.btnDelete)
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner))
        )

        init {
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
            contentLayout.setOnClickListener(this)
            closeButton.setOnClickListener(this)
            pauseButton.setOnClickListener(this)
            retryButton.setOnClickListener(this)
            playButton.setOnClickListener(this)
            shareButton.setOnClickListener(this)
            infoButton.setOnClickListener(this)
            deleteButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is -1 while the holder is not bound to a current position,
            // for example during a pending removal, so the click is ignored.
            if (position < 0) return
            val item = adapter.getItem(position)
            val downloadManager = adapter.downloadManager
            when (v) {
                // The task is paused before its cache files are deleted and the download removed.
                closeButton -> {
                    downloadManager.getTask(item)?.apply {
                        pause()
                        deleteCacheFiles()
                    }
                    downloadManager.removeDownload(item)
                }
                pauseButton -> {
                    val task = downloadManager.getTask(item)
                    if (task?.state2 == DownloadTaskState.PAUSED) {
                        downloadManager.getTask(item)?.resume()
                    } else {
                        downloadManager.getTask(item)?.pause()
                    }
                    // Rebinds the row so the pause/play icon matches the new state.
                    adapter.notifyItemChanged(bindingAdapterPosition)
                }
                retryButton -> {
                    adapter.onRetryClick?.invoke(item)
                }
                deleteButton -> {
                    adapter.onDeleteClick?.invoke(item)
                }
                playButton, thumbnail -> {
                    adapter.onItemClick?.invoke(item)
                }
                shareButton -> {
                    adapter.onShareClick?.invoke(item)
                }
                infoButton -> {
                    // Info opens only for finished items. Both the info button and the content
                    // area follow this rule.
                    if (item.isFinished()) adapter.onInfoClick?.invoke(item)
                }
                contentLayout -> {
                    if (item.isFinished()) adapter.onInfoClick?.invoke(item)
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) return false
            val item = adapter.getItem(position)
            adapter.onItemLongClick?.invoke(item)
            return true
        }
    }

    class GridViewHolder(adapter: DownloadMediaInfoTaskAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)
        val duration: TextView = itemView.findViewById(R.id.tvDuration)
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner))
        )

        init {
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position < 0) return
            // The adapter is taken from the binding, not stored. A click that arrives after
            // unbinding has already returned on the position check.
            val adapter = bindingAdapter as DownloadMediaInfoTaskAdapter
            val item = adapter.getItem(position)
            adapter.onItemClick?.invoke(item)
        }

        override fun onLongClick(v: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) return false
            val adapter = bindingAdapter as DownloadMediaInfoTaskAdapter
            val item = adapter.getItem(position)
            adapter.onItemLongClick?.invoke(item)
            return true
        }
    }

    class GridDetailViewHolder(val adapter: DownloadMediaInfoTaskAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)
        val duration: TextView = itemView.findViewById(R.id.tvDuration)
        val sizeText: TextView = itemView.findViewById(R.id.tvSize)
        val downloadTime: TextView = itemView.findViewById(R.id.tvDownloadTime)
        val infoView: View = itemView.findViewById(R.id.rlInfo)
        val moreButton: ImageView = itemView.findViewById(R.id.ivMore)
        val requestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.image_rounded_corner))
        )

        init {
            thumbnail.setOnClickListener(this)
            thumbnail.setOnLongClickListener(this)
            infoView.setOnClickListener(this)
            moreButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position < 0) return
            val item = adapter.getItem(position)
            when (v) {
                thumbnail -> adapter.onItemClick?.invoke(item)
                // The more button and the info area share one callback.
                moreButton, infoView -> adapter.onMoreClick?.invoke(item)
            }
        }

        override fun onLongClick(v: View): Boolean {
            val position = bindingAdapterPosition
            if (position < 0) return false
            val item = adapter.getItem(position)
            adapter.onItemLongClick?.invoke(item)
            return true
        }
    }

    /**
     * The inflated ad layout's root must be a NativeAdView, or the cast throws.
     */
    class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: NativeAdView = view as NativeAdView
    }

    class AdContainerViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view) {
        val container: View = view
    }

    class EmptyViewHolder(adapter: DownloadMediaInfoTaskAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val guideView: TextView = itemView.findViewById(R.id.tvGuide)
        init {
            guideView.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            if (guideView == v) {
                val adapter = this.bindingAdapter
                (adapter as DownloadMediaInfoTaskAdapter).onGuideClick?.invoke()
            }
        }
    }

    companion object {
        /**
         * A shared SimpleDateFormat is not thread-safe, so it must only be used from one thread,
         * as binding on the main thread does. It uses the default locale and time zone.
         */
        val timestampFormat = SimpleDateFormat("yyyy/MM/dd")

        /**
         * Uses decimal units. For example, 1,500,000 bytes is 1.5 MB, 999,999 bytes is 999 KB, and
         * 500 bytes falls through to the byte string. A negative size also falls through to bytes.
         * Each string resource must hold a format placeholder of the matching type: float for MB,
         * integer for KB and bytes.
         */
        fun formatFileSize(context: Context, sizeBytes: Long): String {
            val sizeMb = sizeBytes.toFloat() / 1_000_000f
            if (sizeMb >= 1f) return context.getString(R.string.file_size_mb).format(sizeMb)
            val sizeKb = (sizeBytes / 1000).toInt()
            if (sizeKb >= 1) return context.getString(R.string.file_size_kb).format(sizeKb)
            return context.getString(R.string.file_size_b).format(sizeBytes.toInt())
        }

        /**
         * Reads the default display's size from the system window service, independent of any
         * view's measured width.
         */
        private fun getScreenWidth(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay: Display = windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getSize(point)
            return point.x
        }
    }
}
