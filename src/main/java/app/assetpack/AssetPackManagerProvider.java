/*
 * Builds an ExtractorLooper from eight injected dependencies, serving as a factory that a
 * dependency graph can call through the Provider interface. Each call to get resolves seven of the
 * providers at that moment and passes their instances on. The session info provider is not
 * resolved here. It is wrapped with Providers.lazy and handed to the looper in that form. Nothing
 * is cached, so every get builds a fresh looper around whatever instances the providers return
 * then.
 */
package app.assetpack;

import core.DelegatingProvider;
import core.Lazy;
import core.Provider;
import core.Providers;

public final class AssetPackManagerProvider implements Provider {
    public final Provider<SessionsStore> sessionsProvider;
    public final Provider<SessionInfoStore> sessionInfoProvider;
    public final Provider<PackStore> packsProvider;
    public final Provider<ExtractorStore> extractionProvider;
    public final Provider<ChunkStore> chunkProvider;
    public final Provider<StatusStore> statusProvider;
    public final Provider<ExtractionTask> checkpointProvider;
    public final Provider<VerificationStore> verificationProvider;

    /**
     * sessionInfoProvider arrives as a DelegatingProvider and is stored in a field typed
     * Provider<SessionInfoStore>. The other seven arrive already typed.
     */
    public AssetPackManagerProvider(Provider<SessionsStore> sessionsProvider, DelegatingProvider sessionInfoProvider, Provider<PackStore> packsProvider, Provider<ExtractorStore> extractionProvider, Provider<ChunkStore> chunkProvider, Provider<StatusStore> statusProvider, Provider<ExtractionTask> checkpointProvider, Provider<VerificationStore> verificationProvider) {
        this.sessionsProvider = sessionsProvider;
        this.sessionInfoProvider = sessionInfoProvider;
        this.packsProvider = packsProvider;
        this.extractionProvider = extractionProvider;
        this.chunkProvider = chunkProvider;
        this.statusProvider = statusProvider;
        this.checkpointProvider = checkpointProvider;
        this.verificationProvider = verificationProvider;
    }

    @Override
    public final Object get() {
        SessionsStore sessionsHolder = this.sessionsProvider.get();
        Lazy lazySessionInfo = Providers.lazy(this.sessionInfoProvider);
        PackStore packManifestRepository = this.packsProvider.get();
        ExtractorStore extractionStore = this.extractionProvider.get();
        ChunkStore chunkRepository = this.chunkProvider.get();
        StatusStore communicationStatusManager = this.statusProvider.get();
        ExtractionTask extractionTask = this.checkpointProvider.get();
        VerificationStore chunkHashVerifier = this.verificationProvider.get();
        // A new looper is built on every get call. Its arguments follow the ExtractorLooper
        // constructor's order, with the lazy wrapper in second place.
        ExtractorLooper extractorLooper = new ExtractorLooper(sessionsHolder, lazySessionInfo, packManifestRepository, extractionStore, chunkRepository, communicationStatusManager, extractionTask, chunkHashVerifier);
        return extractorLooper;
    }
}
