/*
 * Pairs a glyph outline with the outline its get2 call returns, both captured once in the
 * constructor and exposed through read-only getters.
 */
package font.table;

final class GlyphPair {
    
    private GlyphNode derived;
    private GlyphNode base;
        
    public GlyphPair(final GlyphNode gOutline) {
        this.base = gOutline;
        this.derived = (GlyphNode) gOutline.get2();
    }
    
    public final GlyphNode getDerived() {
        return this.derived;
    }
    
    public final GlyphNode getBase() {
        return this.base;
    }   
}
