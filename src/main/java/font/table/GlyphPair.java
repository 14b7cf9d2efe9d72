/*
 * Pairs a glyph outline with the outline its get2 call returns, both captured once in the
 * constructor and exposed through read-only getters.
 */
package font.table;

final class GlyphPair {
    
    private GlyphOutline derived;
    private GlyphOutline base;
        
    public GlyphPair(final GlyphOutline gOutline) {
        this.base = gOutline;
        this.derived = (GlyphOutline) gOutline.get2();
    }
    
    public final GlyphOutline getDerived() {
        return this.derived;
    }
    
    public final GlyphOutline getBase() {
        return this.base;
    }   
}
