/*
 * Parser wrapper with one nested PostScriptParser and no patterns of its own. Every
 * PostScriptParser object passed to accept has its token state added to the collected list before
 * normal handling continues.
 */
package font.table;

import app.collect.Types;

/*
 * Collects token states of nested PostScript parsers
 */
final class CollectingList extends Parser {

    // Collected token states
    private CharMetricList collected;

    // Records the token state of a nested parser, then passes the object on
    @Override
    public final void accept(Object obj) {
        PostScriptParser item = Types.cast(obj, PostScriptParser.class);
        if (item != null)
            collected.add(item.getTokenState());
        super.accept(obj);
    }

    @Override
    protected final void advanceCounter(int step) {
        super.advanceCounter(step);
    }

    // Discards collected data and resets parser state
    @Override
    public final void reset() {
        // collected is created only here, so reset has to run before accept can record anything;
        // each reset starts a fresh empty list.
        this.collected = new CharMetricList();
        super.reset();
    }

    // Returns collected data
    public final CharMetricList getCollected() {
        return this.collected;
    }

    // Creates a parser with one nested PostScript parser
    public CollectingList(TableOptions source) {
        super(source, null);

        super.setChildren(new Parser[] {
            new PostScriptParser(source, this, true, true)
        });

        // No patterns
        patterns = new byte[0][];
        endPatterns = new byte[0][];
    }
}
