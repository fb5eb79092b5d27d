// Stands in for Play Core asset delivery (not served): the record of one pack.
package app.assetpack;

public final class PackRecord {
    public final String name;
    public final SessionState state = new SessionState();

    public PackRecord(String name) {
        this.name = name;
    }
}
