package app.files

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException

/**
 * Lazily walks a file tree as a Sequence, and each call to iterator starts its own walk with its
 * own stack of nodes. computeNext asks the top node for its next file, pops nodes that are used
 * up, and pushes a new node for each subdirectory it meets until it has a file to yield. Top-down
 * nodes yield a directory before its children and bottom-up nodes yield it after them. filter can
 * skip a directory with its whole subtree, onLeave runs when a directory node finishes, and onFail
 * reports a directory whose listing came back null.
 */
class FileWalker(
  val root: File,
  val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
  val filter: ((File) -> Boolean)?,
  val onLeave: ((File) -> Unit)?,
  val onFail: ((File, IOException) -> Unit)?,
  val maxDepth: Int = Int.MAX_VALUE,
) : Sequence<File> {

  override fun iterator(): Iterator<File> = WalkIterator()

  inner class WalkIterator : AbstractIterator<File>() {
    val stack = ArrayDeque<WalkNode>()

    // A root that is neither a directory nor a file, for example a missing path, gives an empty
    // sequence.
    init {
      if (root.isDirectory) {
        stack.push(createNode(root))
      } else if (root.isFile) {
        stack.push(FileNode(root))
      } else {
        done()
      }
    }

    fun createNode(file: File): DirWalkNode {
      return when (direction) {
        FileWalkDirection.TOP_DOWN -> TopDownDirNode(file)
        FileWalkDirection.BOTTOM_UP -> BottomUpDirNode(file)
      }
    }

    override fun computeNext() {
      var nextFile: File?
      while (true) {
        val topEntry = stack.peek()
        if (topEntry == null) {
          nextFile = null
          break
        }
        nextFile = topEntry.nextFile()

        if (nextFile == null) {
          stack.pop()
          continue
        }
        // A node returning its own root must not be pushed again, or it would loop. When the stack
        // already holds maxDepth nodes, a subdirectory is yielded without being entered. For
        // example, with maxDepth 1 only the root node is ever on the stack, so its subdirectories
        // are yielded but never listed.
        if (nextFile == topEntry.root || !nextFile.isDirectory || stack.size >= maxDepth) {
          break
        }
        // The pushed directory is not yielded here; the loop asks the new node, which yields the
        // directory itself (top-down) or its first child (bottom-up).
        stack.push(createNode(nextFile))
      }

      if (nextFile != null) {
        setNext(nextFile)
      } else {
        done()
      }
    }

    inner class TopDownDirNode(rootDir: File) : DirWalkNode(rootDir) {

      var rootVisited = false

      var children: Array<File>? = null

      var childIndex = 0

      override fun nextFile(): File? {
        if (!rootVisited) {
          // A null filter accepts everything. A rejected directory ends at once, yielding nothing
          // and skipping onLeave.
          if (filter?.invoke(root) != false) {
            rootVisited = true
            return root
          } else return null
        }
        // Children are listed lazily, on the first call after the root has been yielded. After a
        // failed listing, the isNullOrEmpty check below ends the node, so onFail runs once.
        if (children == null || childIndex < children!!.size) {
          children =
            children
              ?: root
                .listFiles()
                .apply {
                  if (this == null) {
                    onFail?.invoke(
                      root,
                      AccessDeniedException(root, reason = "Cannot list files in a directory"),
                    )
                  }
                }
          if (!children.isNullOrEmpty()) {
            return children!![childIndex++]
          }
        }
        onLeave?.invoke(root)
        return null
      }
    }

    inner class BottomUpDirNode(rootDir: File) : DirWalkNode(rootDir) {

      var rootVisited = false
      var children: Array<File>? = null

      var childIndex = 0
      var listingFailed = false

      override fun nextFile(): File? {
        // listingFailed keeps a failed directory from being listed again on later calls; it then
        // yields only its root.
        if (!listingFailed && children == null) {
          if (filter?.invoke(root) != false) {
            children = root.listFiles()
            if (children == null) {
              onFail?.invoke(
                root,
                AccessDeniedException(root, reason = "Cannot list files in a directory"),
              )
              listingFailed = true
            }
          } else return null
        }
        val currentChildren = children
        // Children come first, and computeNext pushes any child directory, so its whole subtree
        // precedes it.
        if (currentChildren != null && childIndex < currentChildren.size) {
          return currentChildren[childIndex++]
        }
        if (!rootVisited) {
          rootVisited = true
          return root
        }
        onLeave?.invoke(root)
        return null
      }
    }

    inner class FileNode(rootFile: File) : WalkNode(rootFile) {

      var visited = false

      /**
       * Yields the single file exactly once, then reports the end.
       */
      override fun nextFile(): File? {
        if (visited) {
          return null
        }
        visited = true
        return root
      }
    }
  }

  abstract class DirWalkNode(rootDir: File) : WalkNode(rootDir)

  abstract class WalkNode(val root: File) {

    abstract fun nextFile(): File?
  }
}
