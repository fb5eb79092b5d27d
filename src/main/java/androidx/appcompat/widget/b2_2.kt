package androidx.appcompat.widget

import android.net.Uri
import android.provider.MediaStore

/** The MediaStore collection a download falls back to when Downloads refuses the insert. */
object b2_2 {
    @JvmStatic
    fun a(): Uri = MediaStore.Files.getContentUri("external")
}
