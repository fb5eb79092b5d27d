package f5

/** Glide's CenterCrop transformation under its shrunk name. */
typealias j_2 = com.bumptech.glide.load.resource.bitmap.CenterCrop

/** Glide's RoundedCorners transformation (radius in px) under its shrunk name. */
typealias c0_2 = com.bumptech.glide.load.resource.bitmap.RoundedCorners
