// Stands in for Play Core asset delivery (not served): the session info store.
package app.assetpack;

public class SessionInfoStore {
}
