// Stands in for Play Core asset delivery (not served): the chunk hash verifier under the name the provider uses.
package app.assetpack;

public class VerificationStore extends ExtractorLauncher {
}
