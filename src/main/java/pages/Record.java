/*
 * Describes a page entry whose size and bounds live in a RecordHeader in scaled units, alongside
 * kind, mode, flags, bit count and offset values. The width and height setters scale through the
 * header, and the getters convert back with toPixels. isRenderable combines the plain fields with
 * the header's checksum check.
 */
package pages;

import app.render.emf.Duplicable;
import app.numeric.MathUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class Record extends Duplicable {
    private short kind;
    private long bits;
    private long offset;
    private int resolution;
    private short flags;
    private short mode;
    private RecordHeader header;
    private short level;
    private boolean hasHeader;

    public long getOffset() {
        return this.offset;
    }

    public void setFlags(short flagsVal) {
        this.flags = flagsVal;
    }

    public int getHeight() {
        return this.header.getScaledSize().getHeight();
    }

    public void setWidth(int widthVal) {
        // Writes the scaled width into the header's size and bounds, keeping the current height,
        // left and top; with scaleFrom and scaleTo both 96, a width of 200 stays 200.
        this.header.setSize(new Size(this.header.scale(widthVal), this.header.getSize().getHeight()));
        this.header.copyBoundsTo(new Rect2(this.header.getBounds().getLeft(), this.header.getBounds().getTop(), this.header.scale(widthVal), this.header.getBounds().getHeight()));
    }

    public void setResolution(int resolutionVal) {
        this.resolution = resolutionVal;
    }

    public short getMode() {
        return this.mode;
    }

    public void setMode(short modeVal) {
        this.mode = modeVal;
    }

    public void setOffset(long offsetVal) {
        this.offset = offsetVal;
    }

    public void setKind(short kindVal) {
        this.kind = kindVal;
    }

    public boolean isRenderable() {
        boolean activeMode = this.mode == 1 || this.mode == 2;
        // Mode 0 needs only a header; modes 1 and 2 need kind 9, flags 0 and positive bits; any
        // other mode is never renderable.
        boolean renderable = this.mode == 0 ? this.hasHeader : activeMode & (this.kind == 9) & (this.flags == 0) & (this.bits > 0);
        if (this.hasHeader) {
            // A header that is present must also pass its checksum check.
            return renderable & this.header.isValid();
        }
        return renderable;
    }

    public void setHasHeader(boolean hasHeaderVal) {
        this.hasHeader = hasHeaderVal;
    }

    public void setLevel(short levelVal) {
        this.level = levelVal;
    }

    public long getBits() {
        return this.bits;
    }

    public short getKind() {
        return this.kind;
    }

    public void setHeight(int heightVal) {
        this.header.setSize(new Size(this.header.getSize().getWidth(), this.header.scale(heightVal)));
        this.header.copyBoundsTo(new Rect2(this.header.getBounds().getLeft(), this.header.getBounds().getTop(), this.header.getBounds().getWidth(), this.header.scale(heightVal)));
    }

    public short getFlags() {
        return this.flags;
    }

    public short getLevel() {
        return this.level;
    }

    public void setBits(long bitsVal) {
        this.bits = bitsVal;
    }

    public int getWidth() {
        return this.header.getScaledSize().getWidth();
    }

    public int getResolution() {
        return this.resolution;
    }

    public RecordHeader getHeader() {
        return this.header;
    }

    public boolean hasHeader() {
        return this.hasHeader;
    }

    public Record(int widthVal, int heightVal) {
        this.hasHeader = true;
        this.header = new RecordHeader();
        // The scale factors must be set before setWidth and setHeight, since scale uses them.
        this.header.setScaleFrom(96);
        this.header.setScaleTo(MathUtil.floatToInt(96.0f));
        this.setWidth(widthVal);
        this.setHeight(heightVal);
        // Flags and bits stay 0, so isRenderable is false until setBits gets a positive value and
        // the header checksum matches.
        this.mode = 1;
        this.offset = 0;
        this.resolution = 0;
        this.kind = (short)9;
        this.level = (short)768;
    }

    public Record() {
        // Without setScaleFrom, scaleFrom stays 0, so sizes pass through unscaled; hasHeader and
        // mode stay false and 0.
        this.header = new RecordHeader();
        this.header.setScaleTo(MathUtil.floatToInt(96.0f));
    }
}
