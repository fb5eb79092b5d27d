// Stands in for Play Core asset delivery (not served): the pack verifier.
package app.assetpack;

public class PackVerifier {
}
