/*
 * Unchecked exception for extraction failures that carries an optional numeric error code, with or
 * without a cause. The two constructors that take no code store -1, so an unspecified code can be
 * told apart.
 */
package app.assetpack;

public final class ExtractionException extends RuntimeException {
    public final int errorCode;

    public ExtractionException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public ExtractionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ExtractionException(String message, Exception cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    public ExtractionException(String message, Exception cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
