// Stands in for Play Core asset delivery (not served): the service that syncs the active asset packs; only its logger is used.
package app.assetpack;

import logging.Logger;

public class AssetPackSyncService {
    public static final Logger logger = new Logger("AssetPackSyncService");
}
