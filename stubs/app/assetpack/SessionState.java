// Stands in for Play Core asset delivery (not served): the mutable state of a session or pack record.
package app.assetpack;

public final class SessionState {
    public int status;
}
