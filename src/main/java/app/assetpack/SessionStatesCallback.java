/*
 * Turns the service's session state bundles into a list of pack names and completes the pending
 * task with it. For each bundle it builds a name-to-state map from the pack_names list, using the
 * manager's shared PackStateMap and the default Policy. It wraps that map, together with the total
 * download size, in AssetPackStates. It then keeps one pack per bundle if that pack's status is 1,
 * 2, 3 or 7. The list is set once, after all bundles, and it may be empty.
 */
package app.assetpack;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

import config.Policy;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Callback that returns the names of the packs reported in the session states. */
public final class SessionStatesCallback extends TaskState<List<String>> {
    /**
     * Kept beside the superclass's copy so that its packStateMap can be read for every bundle.
     */
    public final AssetPackManager manager;

    public SessionStatesCallback(AssetPackManager manager, TaskCompletionSource taskCallback) {
        super(manager, taskCallback);
        this.manager = manager;
    }

    @Override
    public final void onGetSessionStates(ArrayList list) {
        super.onGetSessionStates(list);
        ArrayList packNames = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = (Bundle) list.get(i);
            PackStateMap packStateMap = this.manager.packStateMap;
            ArrayList extraPacks = new ArrayList();

            Policy policy = Policy.DEFAULT;

            // Each bundle must carry pack_names. getStringArrayList returns null for a missing
            // key, and size() would then throw.
            List bundlePackNames = bundle.getStringArrayList("pack_names");
            HashMap states = new HashMap();
            int size2 = bundlePackNames.size();
            for (int j = 0; j < size2; j++) {
                String packName = (String) bundlePackNames.get(j);
                states.put(packName, AssetPackState.a(bundle, packName, packStateMap, policy));
            }
            int size3 = extraPacks.size();
            for (int j = 0; j < size3; j++) {
                String packName = (String) extraPacks.get(j);
                states.put(packName, AssetPackState.b(packName, 4, 0, 0L, 0L, 0.0d));
            }
            // Bundle.getLong gives 0 when the key is absent.
            long totalBytes = bundle.getLong("total_bytes_to_download");
            AssetPackStates assetPackStates = new AssetPackStates(states, totalBytes);

            Map packStates = assetPackStates.packStates;
            // Only the first state in HashMap iteration order is examined. With several packs in
            // one session, which pack that is has no fixed order. A bundle with no pack adds nothing.
            AssetPackState assetPackState = packStates.isEmpty() ? null : (AssetPackState) packStates.values().iterator().next();

            if (assetPackState == null) {
                AssetPackManager.logger.logFormat("onGetSessionStates: Bundle contained no pack.", 6, new Object[0]);
                continue;
            }

            // For example, a bundle whose examined pack yields 2 here adds that pack's name, while
            // 4 adds nothing.
            int status = assetPackState.f();
            boolean include;
            include = status == 1 || status == 7 || status == 2 || status == 3;

            if (include) {
                packNames.add(assetPackState.e());
            }
        }
        // Set even when the list is empty, so the task always completes after a reply.
        this.callback.setResult(packNames);
    }
}
