// Stands in for Play Core asset delivery (not served): the keep-alive callback.
package app.assetpack;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class KeepAliveCallback extends TaskState<Void> {
    public KeepAliveCallback(AssetPackManager manager, TaskCompletionSource callback) {
        super(manager, callback);
    }
}
