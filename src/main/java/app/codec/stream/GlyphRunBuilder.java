package app.codec.stream;

import java.util.Iterator;

import canvas.model.Units;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;

final class GlyphRunBuilder implements IterableCollection<FontFlags>
{
    /**
     * The list of glyphs in the run.
     */
    private final ResizableList<FontFlags> glyphs = new ResizableList<FontFlags>();

    /**
     * The x-axis location of the pen point.
     */
    private int penX;

    /**
     * The y-axis location of the pen point.
     */
    private int penY;

    private final float scale;
    
    /**
     * Initializes a new instance of the GlyphRunBuilder class.
     * 
     * @param scale The scale factor.
     */
    public GlyphRunBuilder(float scale)
    {
        this.scale = scale;
    }


     private FontFlags lastGlyph()
     {
         return glyphAt(this.glyphs.size() - 1);
     }

    /**
     * Gets the glyph in the run at the specified index.
     * 
     * @return The specified glyph, or null if no glyph could be found.
     */
    public final FontFlags glyphAt(int index)
    {
        if(index >= 0 && index < this.glyphs.size()) { return this.glyphs.get5(index); }

        return null;
    }
 
    /**
     * Adds a glyph to the run. The offsets are scaled and added to the pen
     * point; a flagged glyph right after a flagged glyph is skipped.
     */
    public final void addGlyph(int x, int y, boolean onCurve, boolean endOfContour)
    {
        int dx = Units.roundValue(x * this.scale);
        int dy = Units.roundValue(y * this.scale);
        this.penX += dx;
        this.penY += dy;

        FontFlags f = new FontFlags(dx, dy, this.penX, this.penY, onCurve, endOfContour);

        if(lastGlyph() != null && lastGlyph().isFlagged() && f.isFlagged())
        {
            return;
        }

        this.glyphs.add5(f);
    }

    /**
     * Gets an enumerator that iterates through the font flags collection.
     */
    @Override
    public final ObjectIterator<FontFlags> iterator_2()
    {
        return this.glyphs.iterator_2();
    }

    @Override
    public final Iterator iterator()
    {
        return iterator_2();
    }

    public final int size()
    {
        return this.glyphs.size();
    }
}
