/*
 * Holds one graphics object for a metafile handle table and turns it into a paint when asked. A
 * read method fills the state, colours and extra value from a record, and nextRecord later builds
 * a Paint2 whose kind depends on the state: 0 gives a solid brush, 1 gives nothing, 2 gives a
 * gradient and 240 gives a FontProgram over the stored payload bytes. Every method that loads
 * payload bytes also sets the state to 240, so the payload is read only on that path.
 */
package app.codec.region;

import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StyledBase;
import image.bitmap.meta.ImageSizeProbe;
import psd.error.InvalidOperationException;

final class RecordDecoder implements Indexed {
    /**
     * Selects what nextRecord builds: 0, 1, 2 or 240, as set by the read methods or by setEnd.
     */
    private int state = 0;
    private ArgbColor foreground = ArgbColor.WHITE;
    private ArgbColor background = ArgbColor.TRANSPARENT;
    private int extra = 0;
    private byte[] payload;
    private int dataOffset;
    private int handleIndex;
    /**
     * Holds the last paint built; it starts as null, and a state with no matching case returns it
     * again unchanged.
     */
    private Paint2 pendingRecord;

    @Override
    public final int getKind() {
      return 1;
    }

    @Override
    public final void setIndex(int index) {
      this.handleIndex = index;
    }

    @Override
    public final int getIndex() {
      return this.handleIndex;
    }

    /**
     * The matrix is used only in the 240 case; the other cases ignore it.
     */
    final Paint2 nextRecord(Matrix mat) {
      switch (this.state) {
        case 0:
          this.pendingRecord = new SolidBrush(this.foreground);
          break;
        case 1:
          return null;
        case 2:
          this.pendingRecord = new GradientPaint2(this.extra, this.foreground, this.background);
          break;
        // This char literal is the value 240, the same state that readPayload, readRawPayload and
        // readDibRecord store.
        case '\u00F0':
          // Built from the stored payload bytes
          StyledBase font = new FontProgram(payload, 0);
          font.setParameters(mat);
          this.pendingRecord = font;
          break;
        default:
          break;
      }
      return this.pendingRecord;
    }

    /**
     * Reads four fields in a fixed order: handle index, state, colour, extra; the stream must
     * already be positioned at the handle index.
     */
    final void readHeader(MetafileDataReader br) {
      this.handleIndex = br.readInt32();
      // The state arrives as an unsigned 32-bit value and is converted to int before the switch in
      // nextRecord compares it.
      this.state = TypeUtil.toInt32(br.readUInt32(), 10);
      this.foreground = br.readColor();
      this.extra = br.readInt32();
    }

    final void setFillColor(ArgbColor color) {
      this.foreground = color;
    }

    final void setEnd(int style) {
      this.state = 1;
    }

    /**
     * Reads the same fields as readHeader except the handle index, using 16-bit words for the
     * state and the extra value.
     */
    final void readRecord(WmfRecordReader br) {
      this.state = br.readUInt16();
      this.foreground = br.readColor();
      this.extra = br.readUInt16();
      return;
    }

    final void readPayload(WmfRecordReader br) {
      this.state = 240;
      this.dataOffset = 0;
      // The byte count is the whole stream length, not the bytes left after the current position.
      int length = (int) br.getBaseStream().getLength();
      this.payload = br.readBytes(length);
      return;
    }

    final int getState() {
      return state;
    }

    final void readDibRecord(MetafileDataReader br) {
      // The record starts 8 bytes before the current position, and the bitmap offsets read below
      // are relative to that start.
      int startOffset = (int) br.getBaseStream().getPosition() - 8;
      this.handleIndex = br.readInt32();
      this.state = 240;
      this.dataOffset = 0;
      br.readInt32();
      int bmiOffset = br.readInt32();
      int bmiSize = br.readInt32();
      br.readInt32();
      int bitsSize = br.readInt32();
      long streamLength = br.getBaseStream().getLength();
      // The sum is taken in long so that large offsets cannot overflow int; for example, start
      // 100, bmiOffset 20, bmiSize 40 and bitsSize 200 need a stream of at least 360 bytes.
      if (startOffset < 0 || bmiOffset < 0 || bmiSize < 0 || bitsSize < 0
          || (long) startOffset + bmiOffset + bmiSize + bitsSize > streamLength)
        throw new InvalidOperationException("Invalid bitmap record size.");
      // This moves to the bitmap header, which the extraction call then reads together with the
      // bits that follow it.
      br.getBaseStream().seek(startOffset + bmiOffset, 0);
      this.payload = ImageSizeProbe.extractExifSegment(br, bmiSize, bitsSize);
      return;
    }

    final void setBackground(ArgbColor color) {
      this.background = color;
    }

    final void readRawPayload(WmfRecordReader br) {
      this.state = 240;
      this.dataOffset = 0;
      long streamLen = br.getBaseStream().getLength();
      long pos = br.getBaseStream().getPosition();
      // Reads only what remains from the current position to the end; for a 500-byte stream at
      // position 120 that is 380 bytes.
      int byteCount = (int) (streamLen - pos);
      this.payload = br.readBytes(byteCount);
      return;
    }
}
