// Stands in for Play Core asset delivery (not served): the extraction state.
package app.assetpack;

public class ExtractionState {
}
