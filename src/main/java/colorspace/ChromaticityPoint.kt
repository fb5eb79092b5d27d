package colorspace

/** A CIE xy chromaticity. */
class ChromaticityPoint(val x: Float, val y: Float)
