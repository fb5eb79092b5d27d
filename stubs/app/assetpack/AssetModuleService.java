// Stands in for Play Core asset delivery (not served): the asset module service the tasks call.
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

public interface AssetModuleService {
    void getChunkFileDescriptor(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException;

    void keepAlive(String packageName, Bundle options, TaskState callback) throws RemoteException;

    void notifyChunkTransferred(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException;

    void notifyModuleCompleted(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException;

    void notifySessionFailed(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException;
}
