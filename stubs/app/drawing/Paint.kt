// Stands in for Compose UI graphics' Paint (not served), holding an Android Paint.
package app.drawing

/** A paint, drawn with through its Android [nativePaint]. */
class Paint(val nativePaint: android.graphics.Paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG))
