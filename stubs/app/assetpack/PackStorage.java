// Stands in for Play Core asset delivery (not served): the pack storage.
package app.assetpack;

public class PackStorage {
}
