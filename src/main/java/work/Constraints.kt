/*
 * Holds the conditions a background job waits for, namely network type, charging, idle, battery,
 * storage and content-URI triggers with their delays, as an immutable value whose defaults require
 * nothing. Equality and hashing cover every field, so instances built with the same arguments are
 * interchangeable as map or set keys. DEFAULT is one shared all-default instance.
 */
package work

import android.net.Uri
import androidx.work.NetworkType

/**
 * 后台工作的约束条件
 */
class Constraints(

    /** 待办项需要运行的网络类型。 */
    val requiredNetworkType: NetworkType = NetworkType.NOT_REQUIRED,

    /** 是否要求设备正在充电。 */
    val requiresCharging: Boolean = false,

    /** 是否要求设备处于空闲状态。 */
    val requiresDeviceIdle: Boolean = false,

    /** 是否要求电池电量不低。 */
    val requiresBatteryNotLow: Boolean = false,

    /** 是否要求存储空间不低。 */
    val requiresStorageNotLow: Boolean = false,

    val triggerContentUpdateDelay: Long = -1,

    val triggerMaxContentDelay: Long = -1,

    val contentUriTriggers: Set<ContentUriTrigger> = setOf()
) {

    companion object {
        val DEFAULT = Constraints()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a Constraints.
        if (other == null || javaClass != other.javaClass) return false
        other as Constraints
        if (requiresCharging != other.requiresCharging) return false
        if (requiresDeviceIdle != other.requiresDeviceIdle) return false
        if (requiresBatteryNotLow != other.requiresBatteryNotLow) return false
        if (requiresStorageNotLow != other.requiresStorageNotLow) return false
        if (triggerContentUpdateDelay != other.triggerContentUpdateDelay) return false
        if (triggerMaxContentDelay != other.triggerMaxContentDelay) return false
        if (requiredNetworkType != other.requiredNetworkType) return false
        // Set equality relies on ContentUriTrigger.equals, so the order of triggers does not
        // matter.
        return contentUriTriggers == other.contentUriTriggers
    }

    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        // Each boolean contributes 1 or 0 before the next multiply by 31.
        result = 31 * result + (if (requiresCharging) 1 else 0)
        result = 31 * result + (if (requiresDeviceIdle) 1 else 0)
        result = 31 * result + (if (requiresBatteryNotLow) 1 else 0)
        result = 31 * result + (if (requiresStorageNotLow) 1 else 0)
        // Folds the 64-bit delay into 32 bits by XORing its high and low halves; for the default
        // -1 both halves are all ones, so it contributes 0.
        result = 31 * result + (triggerContentUpdateDelay xor (triggerContentUpdateDelay ushr 32)).toInt()
        result = 31 * result + (triggerMaxContentDelay xor (triggerMaxContentDelay ushr 32)).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        return result
    }

    /**
     * A watched content URI plus whether changes under it also count; two triggers are equal when
     * both fields match.
     */
    class ContentUriTrigger(
        val isTriggerForDescendants:Boolean,//是否同时对子路径触发
        val uri : Uri //要监听的内容的Uri。
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The safe call makes a null other fail the class check.
            if (javaClass != other?.javaClass) return false
            other as ContentUriTrigger
            if (uri != other.uri) return false
            return isTriggerForDescendants == other.isTriggerForDescendants
        }

        override fun hashCode(): Int {
            return uri.hashCode() * 31 + isTriggerForDescendants.hashCode()
        }
    }
}
