/*
 * Creates a new ExtractionTask on every get call from a sessions holder, a session info provider
 * and a slice store. The holder and the slice store are resolved when get runs. The session info
 * provider is passed on unresolved, wrapped by Providers.lazy.
 */
package app.assetpack;

import storage.SliceStore;

import core.DelegatingProvider;
import core.Lazy;
import core.Provider;
import core.Providers;

public final class ExtractionTaskProvider implements Provider {
    public final Provider<SessionsHolder> sessionsProvider;
    public final Provider<SessionInfoStore> sessionInfoProvider;
    public final Provider<SliceStore> sliceProvider;

    public ExtractionTaskProvider(Provider<SessionsHolder> sessionsProvider, DelegatingProvider sessionInfoProvider, Provider<SliceStore> sliceProvider) {
        this.sessionsProvider = sessionsProvider;
        this.sessionInfoProvider = sessionInfoProvider;
        this.sliceProvider = sliceProvider;
    }

    @Override
    public final Object get() {
        SessionsHolder sessionsHolder = this.sessionsProvider.get();
        Lazy lazySessionInfo = Providers.lazy(this.sessionInfoProvider);
        SliceStore sliceStoreImpl = this.sliceProvider.get();
        ExtractionTask extractionTask = new ExtractionTask(sessionsHolder, lazySessionInfo, sliceStoreImpl);
        return extractionTask;
    }
}
