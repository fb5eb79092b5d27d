/*
 * Looks up one pack by name through a PackQuery on the SessionsStore. If the pack may still
 * change, it removes the pack's session file through the store's SessionsHolder and sets the
 * record's status in place. get returns null on every path, so its effect lies only in the record
 * and the file.
 */
package app.assetpack;

import java.util.Arrays;
import java.util.Map;

import query.PackQuery;

/**
 * Completes a pack: deletes its session file and sets its status to 4. A pack that is missing or
 * already in a final state (4, 5 or 6) is left as it is.
 */
public final class PackCompletionTask implements PackTask {
    public final SessionsStore pack;
    public final String packName;
    public final int sessionId;
    public final long packVersion;

    public PackCompletionTask(SessionsStore pack, String packName, int sessionId, long packVersion) {
        this.pack = pack;
        this.packName = packName;
        this.sessionId = sessionId;
        this.packVersion = packVersion;
    }

    @Override
    public final Object get() {
        PackRecord packRecord;

        SessionsStore sessionsStore = this.pack;

        // The query takes the store, the value 1 and a one-element list holding packName. Its
        // result is read as a Map from pack name to PackRecord.
        PackQuery packManifestQuery = new PackQuery(sessionsStore, 1,
            Arrays.asList(new String[] {packName}));

        Map map = (Map) sessionsStore.query(packManifestQuery);

        packRecord = (PackRecord) map.get(packName);

        // Both early returns log at level 6 and leave the file and the status untouched.
        if (packRecord == null) {
            SessionsStore.logger.logFormat(String.format("Could not find pack %s while trying to complete it", packName), 6, new Object[0]);
            return null;
        } else if (packRecord.state.status == 5
                || packRecord.state.status == 6
                || packRecord.state.status == 4) {
            SessionsStore.logger.logFormat(String.format("Could not find pack %s while trying to complete it", packName), 6, new Object[0]);
            return null;
        }

        SessionsHolder packResources = sessionsStore.holder;

        // The file path is built from session id, pack version and pack name. A missing file is
        // skipped, and the status is still set.
        if (packResources.sessionFile(this.sessionId, this.packVersion, this.packName).exists()) {
            SessionsHolder.delete(packResources.sessionFile(this.sessionId, this.packVersion, this.packName));
        }

        // This runs only after the file step, so if the delete throws, the status keeps its old
        // value.
        packRecord.state.status = 4;

        return null;
    }
}
