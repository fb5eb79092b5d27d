// Stands in for Play Core asset delivery (not served): the keep-alive callback.
package app.assetpack;

import tasks.TaskCompletion;

public final class KeepAliveCallback extends TaskState<Void> {
    public KeepAliveCallback(AssetPackManager manager, TaskCompletion callback) {
        super(manager, callback);
    }
}
