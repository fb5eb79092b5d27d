// Stands in for Play Core asset delivery (not served): the holder of the application context.
package appcontext;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
