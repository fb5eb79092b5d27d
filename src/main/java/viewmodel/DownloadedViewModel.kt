/*
 * Derives the finished-downloads list from the repository's media LiveData. A forever observer is
 * registered at construction and removed in onCleared, so the filter and newest-first sort run
 * again on every repository change while the ViewModel lives.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.MediaInfo

/** The history screen's list: the repository's media that finished downloading, newest first. */
class DownloadedViewModel(application: Application) : AndroidViewModel(application) {

    val downloadedTasks = MutableLiveData<List<MediaInfo>>()

    private val allMedia = VideoDownloaderApplication.instance.repository.allMediaLiveData

    /**
     * A null list counts as empty, so the screen gets an empty list rather than null.
     */
    private val allMediaObserver = Observer<ArrayList<MediaInfo>?> { list ->
        downloadedTasks.setValue(list.orEmpty().filter { it.isCompleted() }.sortedByDescending { it.timestamp })
    }

    init {
        allMedia.observeForever(allMediaObserver)
    }

    override fun onCleared() {
        allMedia.removeObserver(allMediaObserver)
    }
}
