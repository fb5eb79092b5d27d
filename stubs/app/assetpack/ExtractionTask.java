// Stands in for Play Core asset delivery (not served): the extraction checkpoint task.
package app.assetpack;

import storage.SliceStore;

public class ExtractionTask extends PackVerifier {
    public final SessionsHolder sessionsHolder;
    public final core.Lazy sessionInfo;
    public final SliceStore sliceStore;

    public ExtractionTask(SessionsHolder sessionsHolder, core.Lazy sessionInfo, SliceStore sliceStore) {
        this.sessionsHolder = sessionsHolder;
        this.sessionInfo = sessionInfo;
        this.sliceStore = sliceStore;
    }
}
