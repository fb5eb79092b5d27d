package mediation

import app.remoteconfig.RemoteConfigReader

/** The managers read their configs through the reader they are given. */
fun RemoteConfigReader.getString(key: String): String = RemoteConfigReader.getString(key)
