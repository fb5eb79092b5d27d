// Stands in for Play Core asset delivery (not served): the store of downloaded slices.
package storage;

public class SliceStore {
}
