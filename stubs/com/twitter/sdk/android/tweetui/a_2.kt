// Stand-in for Twitter Kit's shrunk holder of the tweet video player: a is the VideoView whose
// play / pause the video control toggles.
package com.twitter.sdk.android.tweetui

import com.twitter.sdk.android.tweetui.internal.VideoView

open class a_2(@JvmField val a: VideoView)
