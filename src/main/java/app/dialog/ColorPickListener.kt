package app.dialog

/** Told which theme colour was tapped in the theme picker (its index in the picker). */
fun interface ColorPickListener {
    fun onColorPicked(position: Int)
}
