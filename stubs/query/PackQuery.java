// Stands in for Play Core asset delivery (not served): a query for the records of some packs.
package query;

import java.util.List;

public final class PackQuery {
    public final Object store;
    public final int kind;
    public final List<String> packNames;

    public PackQuery(Object store, int kind, List<String> packNames) {
        this.store = store;
        this.kind = kind;
        this.packNames = packNames;
    }
}
