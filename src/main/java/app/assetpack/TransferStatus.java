/*
 * Status value that adds an error code and a byte count to the pack status and pack name kept by
 * its base class.
 */
package app.assetpack;

import com.google.android.gms.internal.ads.xh2;

public final class TransferStatus extends xh2 {
    public final int errorCode;
    public final long bytes;

    public TransferStatus(int packStatus, int errorCode, String packName, long bytes) {
        super(packStatus, packName);
        this.errorCode = errorCode;
        this.bytes = bytes;
    }
}
