/*
 * Room database exposing one DAO; the instance field is volatile for cross-thread visibility.
 */
package com.video.downloader.data

import androidx.room.RoomDatabase
import dao.MediaInfoDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun mediaInfoDao(): MediaInfoDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
    }
}
