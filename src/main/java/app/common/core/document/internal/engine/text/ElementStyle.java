/*
 * Holds per-element styling (outline and shadow tables, size, font name and style) plus a glyph
 * cache that is static, so one cache is shared by every instance.
 */
package app.common.core.document.internal.engine.text;

import app.collections2.HashDictionary;
import app.collections2.Map2;
import app.collections.Hashtable2;

public class ElementStyle
{
    public Hashtable2 outline;
    public Hashtable2 shadow;
    public float width;
    public float height;
    public String fontName;
    public String fontStyle;
    private static final Map2<Integer, ?> glyphCache;
    
    public ElementStyle() {
        this.outline = new Hashtable2();
        this.shadow = new Hashtable2();
        // Width and height start at -1 rather than the float default of 0.
        this.width = -1.0f;
        this.height = -1.0f;
        this.fontName = "";
        this.fontStyle = "";
    }
    
    static {
        glyphCache = new HashDictionary<Integer, Object>();
    }
}
