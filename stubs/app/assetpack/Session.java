// Stands in for Play Core asset delivery (not served): one extraction session.
package app.assetpack;

public final class Session {
    public final int id;
    public final SessionState state = new SessionState();

    public Session(int id) {
        this.id = id;
    }
}
