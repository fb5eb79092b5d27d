// Stands in for Play Core asset delivery (not served): the pack state processor.
package app.assetpack;

public class ConfirmClickListener {
    public final ExtractionSession session;
    public final PackStateMap packStateMap;
    public final common.Lazy state;
    public final common.Lazy config;

    public ConfirmClickListener(ExtractionSession session, PackStateMap packStateMap, common.Lazy state, common.Lazy config) {
        this.session = session;
        this.packStateMap = packStateMap;
        this.state = state;
        this.config = config;
    }
}
