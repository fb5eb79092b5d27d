/*
 * Carries a result code and message through its superclass, together with where a downloaded
 * slice's extraction stands and a stream over its data. All fields are final and set once in the
 * constructor.
 */
package app.assetpack;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.xh2;

import java.io.InputStream;

/** Result of a slice download. */
public final class SliceDownloadResult extends xh2 {
    public final int fileExtractionStatus;
    public final long fileOffset;
    public final int previousChunk;
    public final long remainingBytes;
    public final int chunkIndex;
    public final String filePath;
    public final long totalBytes;
    public final InputStream inputStream;

    /**
     * The stream is kept as given and is not read or closed here. Closing it also closes its
     * descriptor, because it is a ParcelFileDescriptor.AutoCloseInputStream.
     */
    public SliceDownloadResult(int resultCode, String message, int fileExtractionStatus, long fileOffset, int previousChunk, long remainingBytes, int chunkIndex, String filePath, long totalBytes, ParcelFileDescriptor.AutoCloseInputStream inputStream) {
        super(resultCode, message);

        this.fileExtractionStatus = fileExtractionStatus;
        this.fileOffset = fileOffset;
        this.previousChunk = previousChunk;
        this.remainingBytes = remainingBytes;
        this.chunkIndex = chunkIndex;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.inputStream = inputStream;
    }
}
