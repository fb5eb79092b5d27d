/*
 * Copies a file or creates a matching directory at a target path, and deletes a whole tree. copyTo
 * checks that the source exists and removes any existing target first. It then either makes the
 * directory, without copying anything inside it, or streams the bytes through a buffer of the
 * given size.
 */
package app.files

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun File.copyTo(
    target: File,
    bufferSize: Int
) {
    if(!exists()) {
        throw NoSuchFileException(file = this, reason = "The source file doesn't exist.")
    }
    // A target that cannot be deleted, such as a non-empty directory, stops the copy here.
    if(target.exists() && !target.delete()) {
        throw FileAlreadyExistsException(file = this, other = target, reason = "Tried to overwrite the destination, but failed to delete it.")
    }

    if(isDirectory) {
        if(!target.mkdirs())
            throw FileSystemException(file = this, other = target, reason = "Failed to create target directory.")
    }
    else {
        // The result is ignored; if the parent cannot be made, the FileOutputStream below throws
        // instead.
        target.parentFile?.mkdirs()
        FileInputStream(this).use { input ->
            FileOutputStream(target).use { output ->
                val buffer = ByteArray(bufferSize)
                var read = input.read(buffer)
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
        }
    }
}

fun File.deleteRecursively(): Boolean {
    var res = true
    // The walk is bottom-up, so each directory is yielded after its children and is already empty
    // when its turn comes.
    for (file in FileWalker(this, FileWalkDirection.BOTTOM_UP, null, null, null)) {
        // A file that is already gone counts as deleted; only a failed delete of an existing file
        // makes the result false.
        if (!(file.delete() || !file.exists())) {
            res = false
        }
    }
    return res
}
