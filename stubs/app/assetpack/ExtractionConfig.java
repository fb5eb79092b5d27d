// Stands in for Play Core asset delivery (not served): the extraction settings.
package app.assetpack;

public class ExtractionConfig {
}
