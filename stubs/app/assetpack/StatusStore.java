// Stands in for Play Core asset delivery (not served): the communication status handler under the name the provider uses.
package app.assetpack;

public class StatusStore extends ErrorHandler {
}
