// Stands in for Compose UI graphics' Color (not served): an ARGB colour.
package graphics

/** A colour given as ARGB, alpha in the top byte. */
class Color(val argb: Long)
