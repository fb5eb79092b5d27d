// Stands in for Play Core asset delivery (not served): the target of the extracted zip data.
package app.assetpack;

import java.io.IOException;

public interface ZipExtractor {
    void writeBytes(int length, byte[] bytes) throws IOException;

    void writeFileHeader(byte[] header) throws IOException;

    void writeChunk(long offset, byte[] buffer, int start, int length) throws IOException;
}
