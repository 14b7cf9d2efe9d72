/*
 * Template operations for NodeCollector: each stands for the kind of operation a collector gathers
 * from a content stream.
 */
package app.layout;

final class DataCollectors {
    private DataCollectors() {
    }

    /**
     * Selects the {@code Tj} operations, the text strings an appearance shows.
     */
    static final class ToDataCollector extends DrawOp.ShowText {
        ToDataCollector() {
            super();
        }
    }
}
