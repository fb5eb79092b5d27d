/*
 * Sends a keepAlive call to the asset pack service through the manager's keep-alive service
 * wrapper, passing the package name and app token. A KeepAliveCallback built on the callback field
 * receives the reply. A RemoteException is logged and fails that same source.
 */
package app.assetpack;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.BaseTask;

/** Task that keeps the connection to the asset pack service alive. */
public final class KeepAliveTask extends BaseTask {
    public final AssetPackManager manager;
    public final TaskCompletionSource callback;

    /**
     * taskCallback goes to BaseTask, while callback is the source that execute and the reply
     * complete.
     */
    public KeepAliveTask(AssetPackManager manager, TaskCompletionSource taskCallback, TaskCompletionSource callback) {
        super(taskCallback);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        AssetPackManager assetPackManager = this.manager;
        try {
            assetPackManager.keepAliveServiceWrapper.service.keepAlive(assetPackManager.packageName,
                    AssetPackManager.getAppToken(), new KeepAliveCallback(assetPackManager, callback));
        } catch (RemoteException e) {
            AssetPackManager.logger.logThrowable(e, "keepAlive");
            callback.setException(new RuntimeException(e));
        }
    }
}
