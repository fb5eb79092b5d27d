package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.MediaInfo

/** Home's list: the media the repository is downloading (or has queued). */
class DownloadingMediaViewModel(application: Application) : AndroidViewModel(application) {
    val downloadingMedia: LiveData<ArrayList<MediaInfo>> =
        VideoDownloaderApplication.instance.repository.downloadingLiveData
}
