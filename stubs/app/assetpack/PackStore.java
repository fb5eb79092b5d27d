// Stands in for Play Core asset delivery (not served): the pack state processor under the name the provider uses.
package app.assetpack;

public class PackStore extends ConfirmClickListener {
    public PackStore(ExtractionSession session, PackStateMap packStateMap, common.Lazy state, common.Lazy config) {
        super(session, packStateMap, state, config);
    }
}
