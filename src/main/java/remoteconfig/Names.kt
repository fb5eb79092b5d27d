package remoteconfig

// Other names the code uses for the remote config callbacks.
typealias FetchCompleteListener = app.remoteconfig.RemoteConfigInitCallback
typealias RemoteConfigFetchListener = app.remoteconfig.TaskCallback
typealias DefaultsSuccessContinuation = app.remoteconfig.CallbackAdapter
