/*
 * Presents a compacted offset table for a subset of glyphs. Only glyphs present in the owner's
 * cache take up space, and each kept glyph keeps its length from the source table. attach must be
 * called before getOffsets, since the rebuild reads the owner's cache. Any visit or push from the
 * subset glyph lists marks the table dirty, and the next getOffsets call rebuilds it once under
 * the lock.
 */
package font.table;

public class CachedCharTable extends GlyphOutlineParser implements ElementVisitor, Sink2 {

    private CachingWrapper owner;

    private Object lock3 = new Object();

    private boolean dirty = true;

    private OffsetList cache;

    private GlyphOutlineParser source2;

    CachedCharTable(final GlyphOutlineParser source) {
        super(source.getSource(), 0L, 0L, 0L);
        cache = new OffsetList(source.getOffsets().size());
        for (int i = 0; i < source.getOffsets().size(); ++i) {
            cache.clear(0);
        }
        source2 = source;
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public void visit(final Object state, final TokenHolder key) {
        dirty = true;
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public void push(final Object row) {
        dirty = true;
    }

    @Override
    final OffsetList getOffsets() {
        // Double-checked on dirty, so concurrent callers rebuild the table only once.
        if (dirty) {
            synchronized (lock3) {
                if (dirty) {
                    long offset = 0L;
                    // Example: source offsets 0, 10, 25, 40 with glyphs 0 and 2 kept give entries
                    // 0, 10, 10. The running offset grows by 10 after glyph 0 and by 15 after
                    // glyph 2.
                    for (int i = 0; i < cache.size(); ++i) {
                        cache.set(i, offset);
                        if (owner.getCache().hasKey(i)) {
                            cache.set(i, offset);
                            final long offset2 = source2.getOffsets().get(i);
                            // offsets are unsigned 32-bit values
                            offset = (offset & 0xffffffffL) + ((source2.getOffsets().get(i + 1) & 0xffffffffL) - (offset2 & 0xffffffffL) & 0xffffffffL);
                        }
                    }
                    dirty = false;
                }
            }
        }
        return cache;
    }

    final void attach(final CachingWrapper owner2) {
        owner = owner2;
        // Registering on all three listener lists makes any change to the subset glyphs invalidate
        // the cached offsets.
        owner2.getSubsetGlyphs().visitors.add(this);
        owner2.getSubsetGlyphs().auxiliaryListeners.add(this);
        owner2.getSubsetGlyphs().clearListeners.add(this);
    }

}
