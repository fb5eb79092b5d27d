/*
 * Holds the extraction loop's collaborators (session manager, lazily resolved state, storage, file
 * store, verifier, launcher and error handler) and a running flag. It also provides recovery for a
 * session that hit an error. handleError sets that session's status to 5 under the manager's lock,
 * then queues follow-up work through the manager's execute. An ExtractionException raised on the
 * way is logged rather than rethrown.
 */
package app.assetpack;

import com.google.android.gms.internal.ads.a50;

import java.util.concurrent.atomic.AtomicBoolean;

import common.Lazy;
import logging.Logger;

public final class ExtractorLooper {
    public static final Logger logger = new Logger("ExtractorLooper");

    public final SessionManager extractor;
    public final Lazy<ExtractionState> resultHolder;
    public final ConfirmClickListener processor;
    public final PackStorage storage;
    public final FileStore fileStore;
    public final ErrorHandler errorHandler;
    public final PackVerifier verifier;
    public final ExtractorLauncher extractorLauncher;
    /**
     * Starts false when the looper is built.
     */
    public final AtomicBoolean running;

    public ExtractorLooper(SessionManager extractor, Lazy<ExtractionState> resultHolder, ConfirmClickListener processor, PackStorage storage,
            FileStore fileStore, ErrorHandler errorHandler, PackVerifier verifier, ExtractorLauncher extractorLauncher) {
        this.extractor = extractor;
        this.resultHolder = resultHolder;
        this.processor = processor;
        this.storage = storage;
        this.fileStore = fileStore;
        this.errorHandler = errorHandler;
        this.verifier = verifier;
        this.extractorLauncher = extractorLauncher;
        this.running = new AtomicBoolean(false);
    }

    /**
     * Marks the session sessionId with status 5, then hands follow-up work to the manager.
     */
    public final void handleError(int sessionId, Exception exception) {
        final SessionManager extractor = this.extractor;
        try {
            // the session's status is changed only while holding the manager's lock
            try {
                extractor.lock.lock();
                extractor.getSession(sessionId).state.status = 5;
            } finally {
                // Unlocking goes through the manager's unlock(), not lock directly, and it runs
                // even when getSession throws.
                extractor.unlock();
            }
            // Queued only after the status change is made and the lock is released.
            extractor.execute(new a50(extractor, sessionId));
        } catch (ExtractionException e) {
            logger.log("Error during error handling: %s", 6, new Object[]{exception.getMessage()});
        }
    }
}
