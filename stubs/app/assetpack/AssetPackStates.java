// Stands in for Play Core asset delivery (not served): AssetPackStates: the states by pack name and the total bytes.
package app.assetpack;

import java.util.Map;

public final class AssetPackStates {
    public final Map packStates;
    public final long totalBytes;

    public AssetPackStates(Map packStates, long totalBytes) {
        this.packStates = packStates;
        this.totalBytes = totalBytes;
    }
}
