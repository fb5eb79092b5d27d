/*
 * Sends one notification over the bound service saying that a chunk of a slice in a module has
 * been transferred for a session. The service's reply, or a RemoteException, ends up in the
 * supplied TaskCompletionSource.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkTransferredTask extends common.ProgressListener {
    public final ServiceClient manager;
    public final int sessionId;
    public final String moduleName;
    public final int chunkNumber;
    public final String sliceId;
    public final TaskCompletionSource callback;

    /**
     * taskClient goes to the ProgressListener base; callback is the source this task completes.
     */
    public ChunkTransferredTask(ServiceClient manager, TaskCompletionSource taskClient, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskCompletionSource callback) {
        super(taskClient);
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        final ServiceClient manager = this.manager;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            bundle.putString("slice_id", sliceId);
            bundle.putInt("chunk_number", chunkNumber);
            // The four keys are all the service receives. The reply is handled by a TaskState
            // built from this client and callback.
            manager.connection.service.notifyChunkTransferred(manager.packageName, bundle, ServiceClient.defaultOptions(), new TaskState<>(manager, callback));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifyChunkTransferred");
            // Wrapping the checked RemoteException fails the caller's task instead of throwing out
            // of execute.
            callback.setException(new RuntimeException(e));
        }
    }
}
