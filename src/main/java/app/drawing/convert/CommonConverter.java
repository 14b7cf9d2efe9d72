/*
 * Static helpers that turn parsed EMF+ record values into drawing-layer objects: pens, string
 * formats, ARGB colors, font-based draw contexts and transforms. They keep no state, and each
 * result depends only on the argument. Call order therefore does not matter. The brush, image and
 * path converters in this package reuse the color and transform helpers.
 */
package app.drawing.convert;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.SlotEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Particle;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry;
import app.canvas.ArgbColor;
import app.canvas.EmfPen;
import app.canvas.IntPair;
import app.canvas.StringFormat;
import app.geom.path.Transform2D;
import app.image.metafile.DrawContext;

public class CommonConverter {

    public static EmfPen toPen(TextEntry pen, boolean gclSize) {

        return new EmfPen(pen.getText(), pen.getRatio(), pen.getAlign(), pen.getIndex(), (byte) 1, gclSize);
    }

    public static StringFormat toPath(Particle sf) {

        // the display format is reused only when every field matches it
        StringFormat display = StringFormat.forDisplay();
        boolean flags = sf.getTimestamp() != display.getFlags() || sf.getZOrder() != display.getAlignment()
                || sf.getLifetime() != display.getLineAlignment() || sf.getPriority() != display.getLeftMargin()
                || sf.getMass() != display.getRightMargin() || sf.getPosX() != display.getTrimming()
                || sf.getColorIndex() != display.getHotkeyPrefix();

        StringFormat form = flags ? new StringFormat() : StringFormat.forDisplay();
        // Whichever object was chosen, every field below is then set from sf. The two branches
        // therefore differ only in the starting object, not in the values written.
        form.setMargins(sf.getDepth(), sf.getMass());
        if (sf.getShape().getValues() != null)
            form.setTabStops(sf.getVelocity(), sf.getShape().getValues());
        form.setTrimming(sf.getPosX());
        form.setLineAlignment(sf.getLifetime());
        SlotEntry[] r = sf.getShape().getEntries();
        IntPair[] ranges;
        // A null range array becomes an empty one, so setRanges never receives null. Each range
        // maps its index and weight to one IntPair, in the same order.
        if (r == null) {
            ranges = new IntPair[0];
        } else {
            ranges = new IntPair[r.length];
            for (int i = 0; i < r.length; i++) {
               ranges[i] = new IntPair(r[i].getIndex(), r[i].getWeight());
            }
        }
        form.setRanges(ranges);
        form.setAlignment(sf.getZOrder());
        form.setFlags((int) sf.getTimestamp());
        form.setHotkeyPrefix(sf.getColorIndex());

        return form;
    }

    public static ArgbColor toFlags(int a) {

        return ArgbColor.fromArgb(a);
    }

    public static DrawContext toDrawContext(FontSet font) {

        DrawContext form = new DrawContext();
        // The wrap mode is read through getWeight and the clamp color through getStyle. The color is
        // unpacked from its ARGB int, and the third argument is true only when the wrap mode is 4.
        form.setFontInfo(font.getWeight(), ArgbColor.fromArgb(font.getStyle()), font.getWeight() == 4);
        return form;
    }

    public static Transform2D toImageRecord(AffineTransform2 aft) {

        // The elements go in column order: the linear part m00, m10, m01, m11 first, then the
        // translation m02, m12.
        return new Transform2D(aft.getM00(), aft.getM10(), aft.getM01(), aft.getM11(), aft.getM02(), aft.getM12());
    }

    public static ArgbColor[] toFlagsArray(int[] cl) {

        // The output keeps the input's length and order, so an empty array yields an empty array.
        ArgbColor[] result = new ArgbColor[cl.length];
        for (int i = 0; i < cl.length; i++) {
            result[i] = toFlags(cl[i]);
        }
        return result;
    }

}
