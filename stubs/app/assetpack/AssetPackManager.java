// Stands in for Play Core asset delivery (not served): the asset pack service client: package name, pack states and service connections.
package app.assetpack;

import android.os.Bundle;

import logging.Logger;

public class AssetPackManager {
    public static final Logger logger = new Logger("AssetPackServiceImpl");

    public final String packageName;
    public final PackStateMap packStateMap = new PackStateMap();
    public final ServiceWrapper serviceWrapper = new ServiceWrapper();
    public final ServiceWrapper keepAliveServiceWrapper = new ServiceWrapper();

    public AssetPackManager(String packageName) {
        this.packageName = packageName;
    }

    public static Bundle getAppToken() {
        Bundle bundle = new Bundle();
        bundle.putInt("playcore_version_code", 0);
        return bundle;
    }
}
