package com.facebook.appevents

/** The shrunk name the bundled Facebook SDK code calls [AppEvent] by. */
typealias d_2 = AppEvent
