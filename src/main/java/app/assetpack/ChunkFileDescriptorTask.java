/*
 * Asks the bound asset pack service for a file descriptor to one chunk, which is named by session
 * id, module, slice and chunk number. execute packs those four values into a Bundle and sends it
 * with the package name and app token. A ChunkFileDescriptorCallback completes the callback
 * field's TaskCompletionSource when the service replies. A RemoteException instead logs the
 * request and fails that same source.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.BaseTask;

/** A task to get a file descriptor for a remote asset chunk. */
public final class ChunkFileDescriptorTask extends BaseTask {
    public final AssetPackManager manager;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    /**
     * This is the source that the reply or a failed call completes. It comes from the taskCallback
     * argument, not the callback handed to BaseTask.
     */
    public final TaskCompletionSource callback;

    /**
     * The two TaskCompletionSource arguments go to different places: callback goes to the BaseTask
     * superclass, and taskCallback goes to the field that execute completes.
     */
    public ChunkFileDescriptorTask(AssetPackManager manager, TaskCompletionSource callback, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskCompletionSource taskCallback) {
        super(callback);
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = taskCallback;
    }

    @Override
    public final void execute() {
        TaskCompletionSource taskCompletion = this.callback;
        int sessionId = this.sessionId;
        int chunkNumber = this.chunkNumber;
        String sliceId = this.sliceId;
        String moduleName = this.moduleName;
        AssetPackManager assetPackManager = this.manager;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            bundle.putString("slice_id", sliceId);
            bundle.putInt("chunk_number", chunkNumber);
            assetPackManager.serviceWrapper.service.getChunkFileDescriptor(assetPackManager.packageName, bundle, AssetPackManager.getAppToken(), new ChunkFileDescriptorCallback(assetPackManager, taskCompletion));
        } catch (RemoteException e) {
            // Logs at level 6, naming the module, slice, chunk and session. It then wraps the
            // exception in a RuntimeException so that the task's listeners get a failure.
            AssetPackManager.logger.logFormat("getChunkFileDescriptor(%s, %s, %d, session=%d)", 6, new Object[]{moduleName, sliceId, chunkNumber, sessionId});
            taskCompletion.setException(new RuntimeException(e));
        }
    }
}
