/*
 * Parses an AFM metrics text block that runs from StartFontMetrics to EndFontMetrics. Four child
 * rules handle its sections: char metrics, kerning, composites and font program data. Each time a
 * child rule succeeds, accept turns its result into entries appended to one HolderBox, which
 * getEntries returns. reset must run before any accept, because it is what creates that box.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.collect.Types;

final class AfmFile extends Parser {

    private HolderBox tables;

    public AfmFile(final TableOptions ctx) {
        super(ctx, null);
        // The child rules receive this parser as their parent, so their successes come back
        // through accept.
        super.setChildren(new PatternRule[] { new CharMetricsParser(ctx, this), new KernDataSection(ctx, this), new CompositeSectionParser(ctx, this), new FontProgramBuilder(ctx, this) });
        patterns = new byte[][] { CodePage.getInstance().getBytes("StartFontMetrics") };
        endPatterns = new byte[][] { CodePage.getInstance().getBytes("EndFontMetrics") };
    }

    /**
     * Matches the start pattern at offset 0 and, on success, runs the base match from the position
     * just after it.
     */
    final public void skipHeader() {
        final byte[][] patt = new byte[1][];
        int[] next = new int[1];
        if (matchPattern(0, patt, next)) {
            super.match(next[0], new int[1]);
        }
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public final void accept(final Object success) {
        final FontProgramBuilder s1 = Types.cast(success, FontProgramBuilder.class);
        final CharMetricsParser s2;
        final CompositeSectionParser s3;
        final KernDataSection s4;
        // The font program result is added unwrapped. The other results are wrapped in a
        // TaggedValue2 whose name is the AFM section keyword, with tag 3.
        if (s1 != null) {
            tables.getHolder().add(s1.getMetrics());
        } else if ((s2 = Types.cast(success, CharMetricsParser.class)) != null) {
            final TaggedValue2 value = new TaggedValue2();
            value.setName("StartCharMetrics");
            final HolderBox charMetrics = s2.getCharMetrics();
            value.setValue(charMetrics);
            value.setTag(3);
            tables.getHolder().add(value);
        } else if ((s3 = Types.cast(success, CompositeSectionParser.class)) != null) {
            final TaggedValue2 value = new TaggedValue2();
            value.setName("StartComposites");
            final HolderBox charMetrics = s3.getEntries();
            value.setValue(charMetrics);
            value.setTag(3);
            tables.getHolder().add(value);
        } else if ((s4 = Types.cast(success, KernDataSection.class)) != null) {
            TaggedValue2 value = new TaggedValue2();
            value.setName("StartKernPairs");
            value.setValue(s4.getKernPairs());
            value.setTag(3);
            tables.getHolder().add(value);
            value = new TaggedValue2();
            value.setName("StartTrackKern");
            final HolderBox charMetrics = s4.getKernData();
            value.setValue(charMetrics);
            value.setTag(3);
            tables.getHolder().add(value);
        }
        // The base accept runs after the entry has been recorded, whatever the result type.
        super.accept(success);
    }

    /** {@inheritDoc}
     *
     */
    @Override
    protected final void advanceCounter(final int distance) {
        super.advanceCounter(distance);
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public final void reset() {
        // A fresh box per reset keeps entries from an earlier parse out of the next one.
        tables = new HolderBox();
        super.reset();
    }

    public final HolderBox getEntries() {
        return tables;
    }

}
