/*
 * Reports over the bound service that a session has failed, sending only the session id. The
 * answer is delivered through a TaskState wrapping the client and callback.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class SessionFailedTask extends common.ProgressListener {
    public final ServiceClient manager;
    public final int sessionId;
    public final TaskCompletionSource callback;

    /**
     * taskClient goes to the ProgressListener base; callback is the source this task completes.
     */
    public SessionFailedTask(ServiceClient manager, TaskCompletionSource taskClient, int sessionId, TaskCompletionSource callback) {
        super(taskClient);
        this.manager = manager;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        ServiceClient manager = this.manager;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            manager.connection.service.notifySessionFailed(manager.packageName, bundle, ServiceClient.defaultOptions(), new TaskState<>(manager, callback));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifySessionFailed");
            // The RemoteException is logged, then wrapped so that the caller's task fails instead
            // of execute throwing.
            callback.setException(new RuntimeException(e));
        }
    }
}
