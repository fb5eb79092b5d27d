// Stand-in for Twitter Kit's TwitterConfig (shrunk name l_2; not served): the context and the
// consumer credentials Twitter Kit is set up with.
package com.twitter.sdk.android.core

import android.content.Context

class l_2(val context: Context, val authConfig: TwitterAuthConfig)
