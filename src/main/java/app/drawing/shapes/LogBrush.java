/*
 * Describes a brush by style, color and hatch, serialized as three 4-byte fields. createBrush
 * turns it into a fill: style 0 gives a solid color, style 1 a PaintColor with no color, and any
 * other style a hatch. DEFAULT is style 1 in black.
 */
package app.drawing.shapes;

import java.awt.Color;

final class LogBrush
{
    static final LogBrush DEFAULT = new LogBrush();
    static
    {
        DEFAULT.style = 1;
        DEFAULT.color = Color.black;
        DEFAULT.hatch = 0;
    }

    int style;
    Color color;
    int hatch;

    protected LogBrush()
    {
    }

    static int recordSize()
    {
        return 4 + 4 + 4;
    }

    static int headerSize()
    {
        return 4 + 4;
    }

    final FillStyle createBrush()
    {
        switch (style)
        {
            case 0:
            {
                return new PaintColor(color);
            }
            case 1:
            {
                return new PaintColor(null);
            }
            default:
            {
                return new ColorPaintRecord(hatch, color);
            }
        }
    }

    final int writeTo(byte buf[], int offset)
    {
        RecordIO.writeInt(buf, offset, style);
        offset += 4;
        RecordIO.writeColor(buf, offset, color);
        offset += 4;
        RecordIO.writeInt(buf, offset, hatch);
        offset += 4;
        return offset;
    }

    /**
     * Returns the number of bytes read, 12, whereas writeTo returns the advanced offset, so
     * callers must add the result themselves.
     */
    final int readFrom(byte buf[], int offset)
    {
        style = RecordIO.readInt(buf, offset);
        offset += 4;
        color = RecordIO.readColor(buf, offset);
        offset += 4;
        hatch = RecordIO.readInt(buf, offset);
        offset += 4;
        return 4 + 4 + 4;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null || (!(obj instanceof LogBrush)))
            return false;
        LogBrush aObj = (LogBrush)obj;
        if (this.style != aObj.style)
            return false;
        else if (this.color == null ? aObj.color != null : !this.color.equals(aObj.color))
            return false;
        else if (this.hatch != aObj.hatch)
            return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Combines the fields by multiplying: style 1, a null color and hatch 0 give (31 + 0) * 13
        // + 0 = 403.
        return ((this.style * 31 + (this.color != null ? this.color.hashCode() : 0)) * 13) + this.hatch;
    }
}
