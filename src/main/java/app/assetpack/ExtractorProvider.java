/*
 * Builds a new ConfirmClickListener from four providers on each get(). The session and pack-state
 * map are fetched immediately; the other two are wrapped in Lazy.
 */
package app.assetpack;

import common.Lazy;
import common.LazyProviders;

public final class ExtractorProvider implements common.Provider {
    public final common.Provider<ExtractionSession> sessionProvider;
    public final common.Provider<ExtractionState> stateProvider;
    public final common.Provider<ExtractionConfig> configProvider;
    public final common.Provider<PackStateMap> dataProvider;

    /**
     * stateProvider and configProvider must be InstanceProviders, while the other two accept any
     * Provider.
     */
    public ExtractorProvider(common.Provider sessionProvider, common.InstanceProvider stateProvider, common.InstanceProvider configProvider, common.Provider dataProvider) {
        this.sessionProvider = sessionProvider;
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        ExtractionSession session = sessionProvider.get();
        // state and config are only resolved when first needed
        Lazy state = LazyProviders.lazy(stateProvider);
        Lazy config = LazyProviders.lazy(configProvider);
        PackStateMap data = dataProvider.get();
        // The argument order differs from the field order: data comes second, and the lazy state
        // and config come last.
        return new ConfirmClickListener(session, data, state, config);
    }
}
