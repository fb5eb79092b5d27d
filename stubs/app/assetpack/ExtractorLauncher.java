// Stands in for Play Core asset delivery (not served): the extractor launcher.
package app.assetpack;

public class ExtractorLauncher {
}
