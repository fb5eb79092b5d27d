// Stands in for Twitter Kit's auth config as the OAuth signer reads it (shrunk name j_2; not
// served): c is the consumer key, d the consumer secret.
package com.twitter.sdk.android.core

class j_2(@JvmField val c: String, @JvmField val d: String)
