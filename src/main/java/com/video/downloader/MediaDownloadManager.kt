package com.video.downloader

/** The download manager under the name the list adapter uses. */
typealias MediaDownloadManager = DownloadManager
