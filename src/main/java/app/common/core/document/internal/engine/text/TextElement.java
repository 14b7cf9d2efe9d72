/*
 * Builds a text element from a source string, a scale and a name, with a zero offset and an empty
 * label, and derives a colour code from the source when the source carries the hex reference
 * marker.
 */
package app.common.core.document.internal.engine.text;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.geom.path.ShapePath;

public class TextElement
{
    private FloatPoint origin;
    private FloatPoint anchor;
    public FloatPoint offset;
    ShapePath owner;
    private String source;
    public String label;
    private float scale;
    private int color;
    public String name;
    
    public TextElement(final String source, final float scale, final String name) {
        this.origin = new FloatPoint();
        this.anchor = new FloatPoint();
        this.offset = new FloatPoint(0.0f, 0.0f);
        // owner starts null; it has package access, so other code in this package is what sets it.
        this.owner = null;
        new FloatRect();
        this.source = source;
        this.label = "";
        this.scale = scale;
        // Strip the "&#x" ... ";" wrapper of a hex character reference before parsing the code
        if (StringUtils2.startsWith(source, "&#x")) {
            // The parse runs only when the check above passes; otherwise color keeps the int
            // default of 0.
            this.color = NumberOps.parseIntRadix(StringUtils2.replace(StringUtils2.replace(source, "&#x", ""), ";", ""), 512);
        }
        this.name = name;
    }
}
