// Stands in for ExoPlayer's DataSource and DefaultDataSource factories.
package com.google.android.exoplayer2.upstream

import android.content.Context

interface DataSource {
    interface Factory
}

class DefaultDataSource {
    class Factory(val context: Context?) : DataSource.Factory
}
