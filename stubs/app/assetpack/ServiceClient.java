// Stands in for Play Core asset delivery (not served): the asset pack service client under the name the notify tasks use.
package app.assetpack;

import android.os.Bundle;

public class ServiceClient extends AssetPackManager {
    public final ServiceWrapper connection = serviceWrapper;

    public ServiceClient(String packageName) {
        super(packageName);
    }

    public static Bundle defaultOptions() {
        return getAppToken();
    }
}
