// Stands in for Play Core asset delivery (not served): the pack records of the sessions.
package app.assetpack;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import query.PackQuery;

public class SessionsStore extends SessionManager {
    public static final Logger logger = new Logger("ExtractorSessionStoreView");

    public final SessionsHolder holder;
    public final Map<String, PackRecord> records = new HashMap<>();

    public SessionsStore(SessionsHolder holder) {
        this.holder = holder;
    }

    public Object query(PackQuery query) {
        lock.lock();
        try {
            Map<String, PackRecord> result = new HashMap<>();
            for (String name : query.packNames) {
                PackRecord record = records.get(name);
                if (record != null) {
                    result.put(name, record);
                }
            }
            return result;
        } finally {
            unlock();
        }
    }
}
