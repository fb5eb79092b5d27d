// Stands in for Play Core asset delivery (not served): one entry read from a zip stream: its raw header ([content]), name, method ([type]) and data size.
package app.assetpack;

public final class ZipEntry {
    public String name;
    public boolean isHeader;
    public byte[] content;
    public int type;
    public long size;
}
