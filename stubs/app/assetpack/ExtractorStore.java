// Stands in for Play Core asset delivery (not served): the pack storage under the name the provider uses.
package app.assetpack;

public class ExtractorStore extends PackStorage {
}
