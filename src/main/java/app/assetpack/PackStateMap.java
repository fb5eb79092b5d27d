/*
 * Holds a mutable HashMap that SessionStatesCallback reads from the manager and passes to
 * AssetPackState.a for each pack.
 */
package app.assetpack;

import java.util.HashMap;

public final class PackStateMap {
    public final HashMap packMap = new HashMap<>();
}
