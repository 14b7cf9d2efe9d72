/*
 * Groups four state objects that are each created once in the constructor and never reassigned, so
 * every getter returns the same instance for the life of the context. Only getHintState is
 * package-private.
 */
package font.table;

final class FontContext {
    private FontState headerState;
    private TrackingState metricsState;
    private IntHolder outlineState;
    private TableData hintState;

    public final IntHolder getOutlineState() {
        return outlineState;
    }

    public final FontState getHeaderState() {
        return headerState;
    }

    public final TrackingState getMetricsState() {
        return metricsState;
    }

    public FontContext() {
        headerState = new FontState();
        metricsState = new TrackingState();
        outlineState = new IntHolder();
        hintState = new TableData();
    }

    final TableData getHintState() {
        return hintState;
    }
}
