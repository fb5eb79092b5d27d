// Stands in for Twitter Kit's user auth token (shrunk name k_2; not served): d is the token,
// e its secret.
package com.twitter.sdk.android.core

class k_2(@JvmField val d: String?, @JvmField val e: String?)
