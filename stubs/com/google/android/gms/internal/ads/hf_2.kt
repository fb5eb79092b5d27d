// Stands in for FirebaseRemoteConfig under the shrunk name hf_2 the code imports.
package com.google.android.gms.internal.ads

typealias hf_2 = configclient.RemoteConfig
