/*
 * Dialog button handler that, while the fragment has a context, dismisses the dialog and requests
 * storage write permission through the fragment's launcher. No request is made when that launcher
 * is null.
 */
package app.home

import hg.HomeFragment

import android.content.DialogInterface

class StoragePermissionClickListener(private val fragment: HomeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if(fragment.context == null)
            return

        dialog.dismiss()
        fragment.storagePermissionLauncher?.launch("android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
