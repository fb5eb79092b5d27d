// Stands in for Play Core asset delivery (not served): the connection to the asset module service. Play is not here, so every call fails as unavailable.
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

public final class ServiceWrapper {
    public final AssetModuleService service = new AssetModuleService() {
        // The callback argument is never invoked, unlike the Play Core service, which answers
        // through it; callers see only the thrown exception.
        private void unavailable() throws RemoteException {
            throw new RemoteException("Asset delivery service is not available");
        }

        @Override
        public void getChunkFileDescriptor(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException {
            unavailable();
        }

        @Override
        public void keepAlive(String packageName, Bundle options, TaskState callback) throws RemoteException {
            unavailable();
        }

        @Override
        public void notifyChunkTransferred(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException {
            unavailable();
        }

        @Override
        public void notifyModuleCompleted(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException {
            unavailable();
        }

        @Override
        public void notifySessionFailed(String packageName, Bundle request, Bundle options, TaskState callback) throws RemoteException {
            unavailable();
        }
    };
}
