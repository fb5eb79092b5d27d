// Stands in for Play Core asset delivery (not served): the callback of a completed module.
package app.assetpack;

import tasks.TaskCompletion;

public final class ModuleCompletedCallback extends TaskState<Void> {
    public final int sessionId;
    public final String moduleName;
    public final int chunkNumber;

    public ModuleCompletedCallback(ServiceClient manager, TaskCompletion callback, int sessionId, String moduleName, int chunkNumber) {
        super(manager, callback);
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.chunkNumber = chunkNumber;
    }
}
