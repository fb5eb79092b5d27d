/*
 * Tells the bound service that a module of a session has finished, sending only the session id and
 * module name. The reply goes to a ModuleCompletedCallback that also gets the module name and
 * chunk number.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleCompletedTask extends common.ProgressListener {
    public final ServiceClient manager;
    public final int sessionId;
    public final String moduleName;
    public final int chunkNumber;
    public final TaskCompletionSource callback;

    public ModuleCompletedTask(ServiceClient manager, TaskCompletionSource taskClient, int sessionId, String moduleName, TaskCompletionSource callback, int chunkNumber) {
        super(taskClient);
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = callback;
        // chunkNumber is never put in the bundle; it is only forwarded to the reply callback.
        this.chunkNumber = chunkNumber;
    }

    @Override
    public final void execute() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            // Unlike the other notify tasks, the reply is handled by a ModuleCompletedCallback
            // rather than a TaskState.
            manager.connection.service.notifyModuleCompleted(manager.packageName, bundle, ServiceClient.defaultOptions(), new ModuleCompletedCallback(manager, callback, sessionId, moduleName, chunkNumber));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifyModuleCompleted");
            // A failed call fails the caller's task with a RuntimeException wrapping the
            // RemoteException.
            callback.setException(new RuntimeException(e));
        }
    }
}
