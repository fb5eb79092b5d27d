/*
 * Looks up the installed package's version code through PackageManager on the first call and
 * returns the stored value after that; if the lookup fails, it is logged at level 6 and tried
 * again on the next call.
 */
package app.assetpack;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.Logger;

/**
 * Reads the app's version code once and keeps it; stays -1 until it could be read.
 */
public final class AppVersionCache {
	public static final Logger logger = new Logger("PackageStateCache");
	public final Context context;

	public int cachedVersionCode;

	public AppVersionCache(Context context) {
		this.cachedVersionCode = -1;
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls do only one lookup; -1 serves as the
	 * not-yet-read marker.
	 */
	public final synchronized int getVersionCode() {
		if (cachedVersionCode == -1) {
			try {
				String packageName = context.getPackageName();
				cachedVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				logger.log("The current version of the app could not be retrieved", 6, new Object[0]);
			}
		}
		return cachedVersionCode;
	}
}
