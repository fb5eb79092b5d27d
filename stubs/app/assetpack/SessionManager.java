// Stands in for Play Core asset delivery (not served): the sessions, guarded by one lock; follow-up work runs on its executor.
package app.assetpack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class SessionManager {
    public final ReentrantLock lock = new ReentrantLock();
    public final Map<Integer, Session> sessions = new HashMap<>();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public Session getSession(int sessionId) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            throw new ExtractionException("Session " + sessionId + " not found", sessionId);
        }
        return session;
    }

    public void unlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
