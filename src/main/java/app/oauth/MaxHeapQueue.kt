/*
 * Wraps an untyped delegate that each method casts to the type it needs. One use is a max-heap of
 * Ints kept in an array list, with the root at index 0. Another forwards log calls to a
 * ResponseHandler, and a third checks whether a ServiceRuntime should log at debug level.
 */
package app.oauth

import android.text.TextUtils
import android.util.Log
import errors.Failures

class MaxHeapQueue: ResponseListener {
    val delegate: Any

    /**
     * Only insert and popMax can work with this list. log and shouldLog cast delegate to other
     * types and would throw ClassCastException.
     */
    constructor(): super() {
        delegate = ArrayList<Int>()
    }

    constructor(delegate: Any): super() {
        this.delegate = delegate
    }

    /**
     * Every argument goes unchanged to the delegate, read as a ResponseHandler.
     */
    override fun log(tag: String?, i: Int, th: Throwable?, data: ByteArray?, z: Map<*, *>?) {
        (delegate as ResponseHandler).onResponse(tag, i, th, data, z)
    }

    fun insert(data: Int) {
        val delegate = delegate as MutableList<Int>
        // Only the root and the last element are checked for duplicates, so an equal value deeper
        // in the heap is still added; popMax later removes all copies that reach the top.
        if (delegate.isNotEmpty() && (delegate[0] == data || delegate[delegate.size - 1] == data)) return
        var i: Int
        var k: Int
        val n = delegate.size
        i = n
        delegate.add(data)
        // Move the new value up past every smaller parent.
        while (i > 0) {
            // Parent index: for i = 4, (5 ushr 1) - 1 = 1, the same as (i - 1) / 2.
            k = (i + 1).ushr(1) - 1
            val e = delegate[k]
            if (data > e) {
                delegate[i] = e
                i = k
            } else break
        }
        // The new value is written once, into the slot where the upward move stopped.
        delegate[i] = data
    }

    fun popMax(): Int {
        val delegate = delegate as MutableList<Int>
        if(delegate.size > 0) {
            val result = delegate.first()
            // Drop every copy of the top value, restoring heap order after each removal.
            while(delegate.isNotEmpty() && delegate[0] == result) {
                delegate[0] = delegate.last()
                delegate.removeAt(delegate.size - 1)
                val n = delegate.size
                // Only indices below half have a child: with n = 5, half is 2, so index 0 has
                // children 1 and 2, and index 1 has children 3 and 4.
                val half = delegate.size ushr 1
                var index = 0
                while (index < half) {
                    val value: Int = delegate[index]
                    val right = (index + 1) * 2
                    var child = right - 1
                    var childValue = delegate[child]
                    if (right < n) {
                        val rightValue = delegate[right]
                        if (rightValue > childValue) {
                            child = right
                            childValue = rightValue
                        }
                    }
                    if (childValue > value) {
                        delegate[index] = childValue
                        delegate[child] = value
                        index = child
                    } else break
                }
            }
            return result
        } else {
            // If Failures.fail returns, the NullPointerException still ensures that an empty heap
            // never returns a value.
            Failures.fail("Set is empty")
            throw NullPointerException()
        }
    }

    /**
     * Returns true only when the delegate's tagOverride is null or empty and the logger's tag is
     * loggable at DEBUG; ensureInitialized runs before the tag is read.
     */
    fun shouldLog(): Boolean {
        val delegate = delegate as ServiceRuntime
        if (TextUtils.isEmpty(delegate.tagOverride)) {
            val logger = delegate.logger
            ServiceRuntime.ensureInitialized(logger)
            if (Log.isLoggable(logger.logTag(), Log.DEBUG)) {
                return true
            }
        }
        return false
    }
}
