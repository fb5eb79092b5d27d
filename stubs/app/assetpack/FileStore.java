// Stands in for Play Core asset delivery (not served): the chunk file store.
package app.assetpack;

public class FileStore {
}
