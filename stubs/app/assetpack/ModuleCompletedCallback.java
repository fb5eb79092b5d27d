// Stands in for Play Core asset delivery (not served): the callback of a completed module.
package app.assetpack;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleCompletedCallback extends TaskState<Void> {
    public final int sessionId;
    public final String moduleName;
    public final int chunkNumber;

    public ModuleCompletedCallback(ServiceClient manager, TaskCompletionSource callback, int sessionId, String moduleName, int chunkNumber) {
        super(manager, callback);
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.chunkNumber = chunkNumber;
    }
}
