/*
 * Holds one pen's style bits, width, color and optional pattern bytes, and turns them into a
 * StrokeStyle. The three read methods fill the fields from differently laid-out records, and each
 * ends by calling resetIfNullPen so that a low-nibble style of 5 always wins. createPen is then
 * called with a second color, which only the gradient kind uses; it returns null for a pen whose
 * kind was cleared to 0.
 */
package app.codec.region;

import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.StrokeStyle;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import psd.error.InvalidOperationException;
import image.bitmap.meta.ImageSizeProbe;

final class PenObject implements Indexed {
    /**
     * Set either by the read methods or by setIndex (called from HandleTable when it assigns an
     * index).
     */
    private int index;
    private int penStyle = 0;
    private float penWidth = 1.0f;
    private ArgbColor brush = ArgbColor.BLACK;
    private int penParam = 0;
    /**
     * Chooses the paint in createPen: 0 gives no pen, 2 a gradient, 3 a pattern from payload,
     * anything else (the default 1) a solid brush.
     */
    private int penKind = 1;
    private byte[] payload;

    /**
     * Clears the kind when the low four style bits equal 5, so createPen returns null regardless
     * of the width or color read earlier.
     */
    private void resetIfNullPen() {
        if ((penStyle & 0xf) == 5) {
            this.penKind = 0;
        }
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    final void readPen(MetafileDataReader metafileDataReader) {
        this.index = metafileDataReader.readInt32();
        this.penStyle = metafileDataReader.readInt32();
        // Widths below 1, including zero and negatives, are raised to 1.
        this.penWidth = MathOps.maxInt(metafileDataReader.readInt32(), 1);
        // This field is read only to advance the reader; its value is dropped.
        metafileDataReader.readInt32();
        this.brush = metafileDataReader.readColor();
        resetIfNullPen();
    }

    final void readPenFromWmf(WmfRecordReader wmfEmfDataReader) {
        this.penStyle = wmfEmfDataReader.readInt16();
        this.penWidth = (float) MathOps.maxShort(wmfEmfDataReader.readInt16(), (short) 1);
        wmfEmfDataReader.readInt16();
        this.brush = wmfEmfDataReader.readColor();
        resetIfNullPen();
    }

    final void setBrushColor(ArgbColor argbColor) {
        this.brush = argbColor;
    }

    final void setNullStyle(int style) {
        this.penStyle = 5;
        resetIfNullPen();
    }

    /**
     * The caller must handle a null result. Example: style 0x1201 gives dash style 1, cap bits
     * 0x200 give cap 0 for both ends, and join bits 0x1000 pass 1 to setPhaseIndex.
     */
    final StrokeStyle createPen(ArgbColor argbColor) {
        StrokeStyle strokeStyle;
        int i = this.penKind;
        if (i == 0) {
            strokeStyle = null;
        } else {
            if (i == 2) {
                strokeStyle = new StrokeStyle(new GradientPaint2(this.penParam, this.brush, argbColor), this.penWidth);
            } else if (i != 3) {
                strokeStyle = new StrokeStyle(this.brush, this.penWidth);
            } else {
                strokeStyle = new StrokeStyle(new FontProgram(this.payload, 0), this.penWidth);
            }
            // Low-nibble values other than 0 to 4 set no dash style and keep the StrokeStyle
            // default.
            switch (this.penStyle & 0xf) {
                case 0:
                    strokeStyle.setDashStyle(0);
                    break;
                case 1:
                    strokeStyle.setDashStyle(1);
                    break;
                case 2:
                    strokeStyle.setDashStyle(2);
                    break;
                case 3:
                    strokeStyle.setDashStyle(3);
                    break;
                case 4:
                    strokeStyle.setDashStyle(4);
                    break;
            }
            int capBits = this.penStyle & 0xf00;
            int capStyle;
            if (capBits == 0) {
                capStyle = 2;
            } else if (capBits == 256) {
                capStyle = 1;
            } else if (capBits == 512) {
                capStyle = 0;
            } else {
                // Any cap nibble other than 0x000, 0x100 or 0x200 aborts pen creation.
                throw new InvalidOperationException("Unknown pen end cap style.");
            }
            strokeStyle.setLineCap(capStyle);
            strokeStyle.setEndCap(capStyle);
            int joinBits = this.penStyle & 0xf000;
            if (joinBits == 0) {
                strokeStyle.setPhaseIndex(2);
            } else if (joinBits == 4096) {
                strokeStyle.setPhaseIndex(1);
            } else if (joinBits == 8192) {
                strokeStyle.setPhaseIndex(0);
            } else {
                throw new InvalidOperationException("Unknown pen join style.");
            }
        }
        return strokeStyle;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    /**
     * headerSize and dataSize are kept only to locate the pattern bytes when brushStyle is 6.
     */
    final void readStyleData(MetafileDataReader metafileDataReader) {
        this.index = metafileDataReader.readInt32();
        metafileDataReader.readInt32();
        int headerSize = metafileDataReader.readInt32();
        metafileDataReader.readInt32();
        int dataSize = metafileDataReader.readInt32();
        this.penStyle = TypeUtil.toInt(metafileDataReader.readUInt32(), 10);
        this.penWidth = (float) MathOps.maxInt(metafileDataReader.readInt32(), 1);
        int brushStyle = TypeUtil.toInt(metafileDataReader.readUInt32(), 10);
        if (brushStyle == 0 || brushStyle == 2) {
            this.brush = metafileDataReader.readColor();
        } else {
            metafileDataReader.readInt32();
        }
        this.penParam = metafileDataReader.readInt32();
        // Any brush style with bit 2 set selects the gradient kind; for example 3 gives kind 2,
        // while 6 first gives 2 and is then overwritten with 3 below.
        if ((brushStyle & 2) == 2) {
            this.penKind = 2;
        }
        metafileDataReader.skipPadding();
        if (brushStyle == 6) {
            this.penKind = 3;
            metafileDataReader.readInt32();
            this.payload = ImageSizeProbe.extractExifSegment(metafileDataReader, headerSize, dataSize);
        }
        // Run last, so a null pen style overrides a gradient or pattern chosen above.
        resetIfNullPen();
    }

    @Override
    public final int getIndex() {
        return this.index;
    }
}
