package app.drawing

import android.annotation.SuppressLint
import android.graphics.Canvas
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object CanvasBarrier {

    /**
     * Inserts a reorder or inorder barrier into the canvas. From API 29 on this is delegated;
     * below that the hidden Canvas methods are looked up once via reflection.
     *
     * @param canvas the canvas to apply the barrier to.
     * @param reorder true for a reorder barrier, false for an inorder barrier.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    fun applyBarrier(canvas: Canvas, reorder: Boolean) {
        // API 29 and up go through barrierImpl, so the reflective lookup below only ever runs
        // below API 29.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ProgressEvent.barrierImpl.applyBarrier(
                canvas, reorder
            )
        } else {

            // The lookup is tried at most once per process. Later calls reuse whatever methods
            // were found.
            if (!barriersResolved) {
                try {
                    if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P) {
                        // on API 28 the hidden methods are reached through a reflective getDeclaredMethod
                        val getDeclaredMethod: Method = Class::class.java.getDeclaredMethod(
                            "getDeclaredMethod",
                            String::class.java,
                            arrayOfNulls<Class<*>>(0).javaClass
                        )
                        reorderBarrierMethod = getDeclaredMethod.invoke(
                            Canvas::class.java,
                            "insertReorderBarrier",
                            arrayOfNulls<Class<*>>(0)
                        ) as Method
                        inorderBarrierMethod = getDeclaredMethod.invoke(
                            Canvas::class.java,
                            "insertInorderBarrier",
                            arrayOfNulls<Class<*>>(0)
                        ) as Method
                    } else
                    {
                        reorderBarrierMethod =
                            Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                        inorderBarrierMethod =
                            Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    }
                    // Makes the hidden methods invocable so invoke does not throw
                    // IllegalAccessException. It is skipped for any method left null.
                    reorderBarrierMethod?.isAccessible = true
                    inorderBarrierMethod?.isAccessible = true
                } catch (e: IllegalAccessException) {

                } catch (e: InvocationTargetException) {

                } catch (e: NoSuchMethodException) {

                }
                // Set even when the lookup threw, so a failed lookup is never retried and barriers
                // become no-ops from then on.
                barriersResolved = true
            }
            // A method that was not found is skipped without error, and exceptions thrown by the
            // barrier call are swallowed.
            try {
                if (reorder && reorderBarrierMethod != null) {
                    reorderBarrierMethod!!.invoke(canvas)
                }
                if (!reorder && inorderBarrierMethod != null) {
                    inorderBarrierMethod!!.invoke(canvas)
                }
            } catch (e: IllegalAccessException) {

            } catch (e: InvocationTargetException) {

            }
        }
    }

    private var barriersResolved = false
    private var reorderBarrierMethod: Method? = null
    private var inorderBarrierMethod: Method? = null
}
