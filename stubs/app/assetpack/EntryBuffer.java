// Stands in for Play Core asset delivery (not served): reads zip record headers from the stream. A local file header (PK 3 4) gives a file entry; any other record is a header entry whose bytes are passed on as they are.
package app.assetpack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class EntryBuffer {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private ZipEntry ready;

    /** Takes header bytes; returns how many were used, or -1 once all are used without a whole header. */
    public int fill(byte[] buffer, int offset, int length) {
        int used = 0;
        while (used < length) {
            pending.write(buffer[offset + used]);
            used++;
            ZipEntry entry = parse(pending.toByteArray());
            if (entry != null) {
                ready = entry;
                pending.reset();
                return used;
            }
        }
        return -1;
    }

    public ZipEntry takeEntry() {
        ZipEntry entry = ready;
        ready = null;
        return entry;
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static long u32(byte[] b, int i) {
        return (u16(b, i) | (long) u16(b, i + 2) << 16) & 0xffffffffL;
    }

    private static ZipEntry parse(byte[] b) {
        if (b.length < 4) {
            return null;
        }
        ZipEntry entry = new ZipEntry();
        if (u32(b, 0) != 0x04034b50L) {
            entry.isHeader = true;
            entry.content = b;
            return entry;
        }
        if (b.length < 30) {
            return null;
        }
        int nameLength = u16(b, 26);
        int extraLength = u16(b, 28);
        if (b.length < 30 + nameLength + extraLength) {
            return null;
        }
        entry.type = u16(b, 8);
        entry.size = u32(b, 18);
        entry.name = new String(b, 30, nameLength, StandardCharsets.UTF_8);
        entry.content = b;
        return entry;
    }
}
