/*
 * A mutable record of where a slice's extraction stands: a status code, a file path, an offset,
 * the bytes still left and the previous chunk number. equals, hashCode and toString cover all five
 * fields, so checkpoints with equal fields compare equal and hash alike. The fields are public and
 * can change after construction. A checkpoint used as a hash key therefore must not be changed
 * while it is stored.
 */
package app.assetpack;

public final class SliceCheckpoint {
    public int fileExtractionStatus;
    public String filePath;
    public long fileOffset;
    public long remainingBytes;
    public int previousChunk;

    /**
     * Leaves every field at its default: zero numbers and a null path.
     */
    public SliceCheckpoint() {
    }

    public SliceCheckpoint(int fileExtractionStatus, String filePath, long fileOffset, long remainingBytes, int previousChunk) {
        this();
        this.fileExtractionStatus = fileExtractionStatus;
        this.filePath = filePath;
        this.fileOffset = fileOffset;
        this.remainingBytes = remainingBytes;
        this.previousChunk = previousChunk;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SliceCheckpoint) {
            SliceCheckpoint other = (SliceCheckpoint) o;
            if (this.fileExtractionStatus == other.fileExtractionStatus) {
                // Paths compare by value, and two null paths count as equal.
                if ((this.filePath == null ? other.filePath == null : this.filePath.equals(other.filePath)) && this.fileOffset == other.fileOffset && this.remainingBytes == other.remainingBytes && previousChunk == other.previousChunk) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        long offset = this.fileOffset;
        long remaining = this.remainingBytes;
        // Each step XORs in one field and multiplies by 1000003. Each long is folded to an int by
        // XORing its high and low halves. For example, an offset of 2^32 + 5 folds to 1 ^ 5 = 4.
        return ((((((((status ^ 1000003) * 1000003) ^ (path == null ? 0 : path.hashCode())) * 1000003) ^ ((int) (offset ^ (offset >>> 32)))) * 1000003) ^ ((int) (remaining ^ (remaining >>> 32)))) * 1000003) ^ previousChunk;
    }

    @Override
    public final String toString() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        long offset = this.fileOffset;
        long remaining = this.remainingBytes;
        int chunk = this.previousChunk;
        // String.valueOf turns a null path into the text null, so the capacity then counts four
        // characters. The 157 is only a starting capacity, and the builder grows if it needs to.
        int length = String.valueOf(path).length();
        StringBuilder sb = new StringBuilder(length + 157);
        sb.append("SliceCheckpoint{fileExtractionStatus=");
        sb.append(status);
        sb.append(", filePath=");
        sb.append(path);
        sb.append(", fileOffset=");
        sb.append(offset);
        sb.append(", remainingBytes=");
        sb.append(remaining);
        sb.append(", previousChunk=");
        return androidx.appcompat.widget.o_2.i(sb, chunk, "}");
    }
}
