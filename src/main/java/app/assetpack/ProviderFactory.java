/*
 * Provider that builds either an AppVersionCache or a ContextHolder from the Context given by its
 * ContextProvider, chosen by the type fixed at construction.
 */
package app.assetpack;

import android.content.Context;

import appcontext.ContextHolder;

public final class ProviderFactory implements common.Provider {
    public final common.Provider source;
    public final int type;

    public ProviderFactory(ContextProvider resourceProvider, int type) {
        this.type = type;
        this.source = resourceProvider;
    }

    @Override
    public final Object get() {
        // type 0 builds the version cache, any other type the context holder
        switch (type) {
            case 0: {
                Context context = ((ContextProvider) source).get();
                return new AppVersionCache(context);
            }
            default: {
                // source is set only from a ContextProvider, so both branches read the same
                // context. Each get() builds a new object.
                Context context = (Context) source.get();
                return new ContextHolder(context);
            }
        }
    }
}
