/*
 * Lists the available formats of a media item, one row per MediaInfo. Each row shows a size or a
 * loading spinner, a quality label or an audio label, the resolution, and a download or play icon.
 * Taps on the row or on its status icon go to itemClickListener with the position and the
 * MediaInfo.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.ByteUnits
import com.all.social.video.downloader.R
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo
import util.ThemeColorUtils

class VideoQualityAdapter(
    downloadManager: DownloadManager,
    val items: List<MediaInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class VideoQualityViewHolder(val adapter: VideoQualityAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val ivStatus: ImageView = itemView.findViewById(R.id.ivStatus)

        val tvQuality: TextView = itemView.findViewById(R.id.tvQuality)
        val tvQualityAudio: TextView = itemView.findViewById(R.id.tvQualityAudio)
        val tvResolution: TextView = itemView.findViewById(R.id.tvResolution)

        val tvSize: TextView = itemView.findViewById(R.id.tvSize)
        val fileSizeProgressBar: GoogleProgressBar = itemView.findViewById(R.id.fileSizeProgressBar)

        init {
            // The row and its status icon share one handler, so tapping either one reports the
            // same item.
            itemView.setOnClickListener(this)
            ivStatus.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Only the status icon or the row itself may trigger the callback.
            if (ivStatus != v && itemView != v) {
                return
            }
            // The bounds check skips taps while the holder has no valid position, such as -1 after
            // its row was removed.
            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < adapter.items.size) {
                val l = adapter.itemClickListener
                if (l != null) {
                    l.invoke(bindingAdapterPosition, adapter.items[bindingAdapterPosition])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Read at click time. While it is null, taps do nothing.
     */
    var itemClickListener: ((Int, MediaInfo) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as VideoQualityViewHolder
        val size = data.fileSize
        // A size of zero or less is treated as not yet known, so the spinner shows in place of the
        // size text. Both visibilities are set in each branch because holders are reused across
        // rows.
        if (size > 0L) {
            viewHolder.fileSizeProgressBar.visibility = View.GONE
            viewHolder.tvSize.visibility = View.VISIBLE
            ByteUnits.unit
            // Decimal units: 2,500,000 bytes gives 2.5 and uses the MB string. 750,000 bytes gives
            // 0.75, which falls to the KB branch as 750,000 / 1000 = 750. Integer division
            // truncates, so 999,999 bytes shows 999.
            val sizeInMb = size / 1E6f
            if (sizeInMb >= 1.0f) {
                val mb = String.format(
                    holder.itemView.resources.getString(R.string.file_size_mb),
                    sizeInMb
                )
                viewHolder.tvSize.text = mb
            } else {
                val kb = String.format(
                    holder.itemView.resources.getString(R.string.file_size_kb), (size / 1000).toInt()
                )
                viewHolder.tvSize.text = kb
            }
        } else {
            viewHolder.fileSizeProgressBar.visibility = View.VISIBLE
            viewHolder.tvSize.visibility = View.GONE
        }

        // The prefix test ignores case, so "audio/mp4" and "Audio" both show only the audio label.
        if (data.mediaType.startsWith("audio", true)) {
            viewHolder.tvQuality.visibility = View.GONE
            viewHolder.tvResolution.visibility = View.GONE
            viewHolder.tvQualityAudio.visibility = View.VISIBLE
        } else {
            viewHolder.tvQuality.visibility = View.VISIBLE
            viewHolder.tvResolution.visibility = View.VISIBLE
            viewHolder.tvQualityAudio.visibility = View.GONE
            if (data.quality.isEmpty()) {
                viewHolder.tvQuality.text = "N/A"
                viewHolder.tvQuality.setTextColor(
                    ThemeColorUtils.getColor(
                        holder.itemView.context,
                        R.color.naQualityColor
                    )
                )
            } else {
                viewHolder.tvQuality.text = data.quality
                // The test ignores case and looks anywhere in the text: "720p HD" gets the HD
                // color, while "1080p" has no "hd" and gets the SD color.
                if (data.quality.contains("hd", true)) {
                    viewHolder.tvQuality.setTextColor(
                        ThemeColorUtils.getColor(
                            holder.itemView.context,
                            R.color.hdQualityColor
                        )
                    )
                } else {
                    viewHolder.tvQuality.setTextColor(
                        ThemeColorUtils.getColor(
                            holder.itemView.context,
                            R.color.sdQualityColor
                        )
                    )
                }
            }

            // The resolution field shows the resolution, with "n/a" when it is empty.
            viewHolder.tvResolution.text = data.resolution.ifEmpty {
                "n/a"
            }
        }

        val downloadQualityIconColor =
            ThemeColorUtils.getColor(holder.itemView.context, R.color.iconDownloadQuality)
        viewHolder.ivStatus.setColorFilter(downloadQualityIconColor)
        // Both icon cases are set on every bind, so a reused holder never keeps the previous row's
        // icon.
        if (!data.isDownloaded()) {
            viewHolder.ivStatus.setImageResource(R.drawable.ic_download)
        } else {
            viewHolder.ivStatus.setImageResource(R.drawable.ic_play_arrow)
        }
    }

    /**
     * The adapter has a single view type, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VideoQualityViewHolder(
            this,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.video_quality_item, parent, false)
        )
    }
}
