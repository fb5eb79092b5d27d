// Stands in for Play Core asset delivery (not served): the chunk file store under the name the provider uses.
package app.assetpack;

public class ChunkStore extends FileStore {
}
