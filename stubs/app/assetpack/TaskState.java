// Stands in for Play Core asset delivery (not served): the service callback that settles a task completion.
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskState<T> {
    public final AssetPackManager manager;
    public final TaskCompletionSource callback;

    public TaskState(AssetPackManager manager, TaskCompletionSource callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onGetSessionStates(ArrayList list) {
        // Only logs and leaves the task completion pending, where Play Core's callback settles it
        // with the result.
        AssetPackManager.logger.logFormat("onGetSessionStates", 4, new Object[0]);
    }

    public void onGetChunkFileDescriptor(Bundle bundle, Bundle extras) throws RemoteException {
        AssetPackManager.logger.logFormat("onGetChunkFileDescriptor", 4, new Object[0]);
    }

    public void onError(Bundle bundle) {
        callback.trySetException(new RuntimeException("Asset pack error " + bundle.getInt("error_code")));
    }
}
