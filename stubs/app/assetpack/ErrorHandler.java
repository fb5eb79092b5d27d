// Stands in for Play Core asset delivery (not served): the communication status handler.
package app.assetpack;

public class ErrorHandler {
}
