/*
 * An OutputStream that takes archive bytes in arbitrary pieces, splits them into entries through
 * an EntryBuffer and routes each entry's bytes. Header entries and entries that are not files go
 * to the ZipExtractor at computed offsets. Type 0 entries not named as directories are written as
 * files under outputDir after a canonical path check. The fields entryBytesLeft, bytesWritten,
 * currentEntry and currentFile carry state between write calls. One entry may therefore span many
 * calls, and one call may finish an entry and start the next.
 */
package app.assetpack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ZipEntryOutputStream extends OutputStream {
    public final EntryBuffer entryBuffer = new EntryBuffer();
    public final File outputDir;
    public final ZipExtractor extractor;

    public ZipEntryOutputStream(File outputDir, ZipExtractor extractor) {
        this.outputDir = outputDir;
        this.extractor = extractor;
    }

    /**
     * The entry being written. It is set when a new entry is parsed and kept across write calls.
     */
    public ZipEntry currentEntry;

    /**
     * Open only while a type 0 file entry still has bytes left. It is closed when that count
     * reaches zero or when a write fails.
     */
    public FileOutputStream currentFile;

    /**
     * Both paths are canonicalized, so .. segments and symlinks are resolved before the
     * comparison. A trailing separator is added to the base so that a sibling such as /out2 does
     * not pass for /out. An empty outputDir path is checked against the root.
     */
    private void checkInsideOutputDir(File outputFile) throws IOException {
        File baseDir = outputDir.getPath().isEmpty() ? new File(File.separator) : outputDir;
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String filePath = outputFile.getCanonicalPath();
        if (!filePath.startsWith(basePath)) {
            throw new IOException("Entry is outside of the target directory: " + currentEntry.name);
        }
    }

    /**
     * Running offset within a header entry. Once it is nonzero, it stops new entries from being
     * parsed.
     */
    public long bytesWritten;

    /**
     * Data bytes still due for the current non-header entry.
     */
    public long entryBytesLeft;

    @Override
    public final void write(int value) throws IOException {
        // A single byte goes through the array path, so that all state handling stays in one
        // method.
        byte[] bytes = new byte[]{(byte) value};
        write(bytes, 0, 1);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            // Parse the next entry once the previous one has been fully written.
            if (entryBytesLeft == 0L && bytesWritten == 0L) {
                EntryBuffer entryBuffer = this.entryBuffer;
                int size = entryBuffer.fill(buffer, offset, length);
                if (size == -1)
                    break;
                offset += size;
                length -= size;
                currentEntry = entryBuffer.takeEntry();
                // A header entry starts bytesWritten at its content length, so the bytes that
                // follow land after that content in the extractor.
                if (currentEntry.isHeader) {
                    entryBytesLeft = 0L;
                    byte[] headerBytes = currentEntry.content;
                    extractor.writeBytes(headerBytes.length, headerBytes);
                    bytesWritten = currentEntry.content.length;
                } else if (currentEntry.type != 0 || (currentEntry.name != null && currentEntry.name.endsWith("/"))) {
                    byte[] headerBytes = currentEntry.content;
                    extractor.writeBytes(headerBytes.length, headerBytes);
                    entryBytesLeft = currentEntry.size;
                } else {
                    // Type 0 entries that are not directories are extracted to a file.
                    extractor.writeFileHeader(currentEntry.content);
                    File outputFile = new File(outputDir, this.currentEntry.name);
                    checkInsideOutputDir(outputFile);
                    // mkdirs creates any missing parent folders. The FileOutputStream below then
                    // replaces any existing file at that path.
                    outputFile.getParentFile().mkdirs();

                    entryBytesLeft = currentEntry.size;
                    currentFile = new FileOutputStream(outputFile);
                }
            }

            // Directory entries have no data to write.
            if (currentEntry.name != null && currentEntry.name.endsWith("/"))
                continue;

            int bytesToWrite;
            if (currentEntry.isHeader) {
                extractor.writeChunk(bytesWritten, buffer, offset, length);
                bytesToWrite = length;
                bytesWritten += bytesToWrite;
            } else {
                // For example, with length 1000 and entryBytesLeft 300, this writes 300 bytes. The
                // loop then parses the next entry from the remaining 700.
                bytesToWrite = (int) Math.min(length, entryBytesLeft);

                if (currentEntry.type == 0) {
                    try {
                        currentFile.write(buffer, offset, bytesToWrite);
                    } catch (IOException e) {
                        // A failed write closes the entry's file before the error goes on.
                        currentFile.close();
                        throw e;
                    }
                    entryBytesLeft -= bytesToWrite;
                    if (entryBytesLeft == 0L)
                        currentFile.close();
                } else {
                    // The offset is the content length plus the data already routed. With 512
                    // bytes of content, a size of 1000 and 400 left, it is 512 + 600 = 1112.
                    extractor.writeChunk(currentEntry.content.length + (currentEntry.size - entryBytesLeft), buffer, offset, bytesToWrite);
                    entryBytesLeft -= bytesToWrite;
                }
            }

            offset += bytesToWrite;
            length -= bytesToWrite;
        }
    }
}
