// Stands in for Play Core asset delivery (not served): a unit of work on the pack records.
package app.assetpack;

public interface PackTask {
    Object get();
}
