// Stands in for Play Core asset delivery (not served): the provider of the application context.
package app.assetpack;

import android.content.Context;

public final class ContextProvider implements common.Provider<Context> {
    private final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Context get() {
        return context;
    }
}
