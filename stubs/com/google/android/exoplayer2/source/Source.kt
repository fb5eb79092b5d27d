// Stands in for ExoPlayer's media source classes: the factories only carry their data source,
// since nothing is loaded or decoded.
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.upstream.DataSource

interface MediaSourceFactory

class DefaultMediaSourceFactory(val dataSourceFactory: DataSource.Factory) : MediaSourceFactory

class TrackGroupArray
