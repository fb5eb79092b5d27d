/*
 * Receives the service's reply to a chunk file descriptor request and completes the pending task
 * with the descriptor the reply carries.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback to retrieve a file descriptor for a remote asset chunk from a bound service. */
public final class ChunkFileDescriptorCallback extends TaskState<ParcelFileDescriptor> {

    public ChunkFileDescriptorCallback(AssetPackManager manager, TaskCompletionSource taskCallback) {
        super(manager, taskCallback);
    }

    /**
     * The superclass handler runs first. The descriptor is then read from the
     * chunk_file_descriptor key and set as the result, which is null if the key is absent.
     */
    @Override
    public final void onGetChunkFileDescriptor(Bundle bundle, Bundle extras) throws RemoteException {
        super.onGetChunkFileDescriptor(bundle, extras);
        ParcelFileDescriptor fileDescriptor = (ParcelFileDescriptor) bundle.getParcelable("chunk_file_descriptor");
        callback.setResult(fileDescriptor);
    }
}
