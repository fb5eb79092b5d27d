// Stands in for Play Core asset delivery (not served): the extraction session store.
package app.assetpack;

public class ExtractionSession {
}
