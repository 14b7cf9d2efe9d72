/*
 * Grows the glyph set held in the CachingWrapper being saved by the direct dependencies of its
 * members, then lets the base class save. Glyph zero is put in first. Each member's dependencies
 * land in a reused scratch list, and unseen ones gather in a separate list without duplicates.
 */
package font.table;

final class ClosureCollector extends ClosureStepBase {

    @Override
    public final void save() {
        final CachingWrapper state = (CachingWrapper) this.font;
        ObservableList current;
        if (!state.getSubsetGlyphs().containsElement(IntHolder2.ZERO)) {
            (state.getSubsetGlyphs()).add(IntHolder2.ZERO);
        }
        current = new ObservableList();
        final ObservableList discovered = new ObservableList();
        for (final AbstractKey glyphId : state.getSubsetGlyphs()) {
            current.clear();
            ((TrueTypeFont) state.getBody()).addGlyphByKey(glyphId, current);
            if (current.size() > 0) {
                for (final AbstractKey discoveredGlyph : current) {
                    if (!state.getSubsetGlyphs().containsElement(discoveredGlyph)) {
                        if (!discovered.containsElement(discoveredGlyph)) {
                            discovered.add(discoveredGlyph);
                        }
                    }
                }
            }
        }
        // New glyphs are appended only after the scan, so the set is not changed while it is being
        // iterated; they are not themselves expanded in this pass.
        for (final AbstractKey discoveredGlyph2 : discovered) {
            if (!state.getSubsetGlyphs().containsElement(discoveredGlyph2)) {
                (state.getSubsetGlyphs()).add(discoveredGlyph2);
            }
        }
        super.save();
    }
}
