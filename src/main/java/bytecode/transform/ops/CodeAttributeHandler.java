/*
 * Serializes a PageState as a graphics-state rectangle, a run of integer and color fields, a font
 * rectangle, and a bitmap whose header and data are found through sizes and offsets stored in the
 * record. Nothing in the stream labels the fields, so read and write must list them in exactly the
 * same order. The bitmap is decoded last through DibRecord from those offsets. On write, the
 * offsets are computed from the current stream length before they are emitted.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.PageState;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.RectCodec;
import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.wire.codec.RectCodec2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class CodeAttributeHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      // The bitmap offsets read below are interpreted relative to this value, which is 8 less than
      // the stream position at entry.
      long start = reader.getBaseStream().getPosition() - 8L;
      PageState page = new PageState(tables[0]);
      page.copyStateTo(RectCodec.readRect(reader));
      page.setOriginY(reader.readInt32());
      page.setOriginX(reader.readInt32());
      page.setStrokeWidth(reader.readInt32());
      page.setColorIndex(reader.readInt32());
      page.setScaleX(ColorCodec.readColor(reader));
      page.setOpacity(reader.readInt32());
      page.setDashPhase(reader.readInt32());
      page.setFont(RectCodec2.readRect(reader));
      page.setRotation(ColorCodec.readColor(reader));
      page.setBlendMode(reader.readInt32());
      // These four values only locate the bitmap and are not kept on the page, because write
      // recomputes them from the codec.
      int headerLength = reader.readInt32();
      int headerOffset = reader.readInt32();
      int recordSize = reader.readInt32();
      int dataOffset = reader.readInt32();
      page.setFontSize(reader.readInt32());
      page.setLineCap(reader.readInt32());
      // This passes the blend mode read above, so that field must already be set here.
      DibRecord dib = new DibRecord(
         start, page.size(), headerLength, headerOffset, recordSize, dataOffset, page.getBlendMode()
      );
      page.setCodec(dib.readImage(reader));
      tables[0] = page;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      PageState page = TypeUtil.find(table, PageState.class);
      RectCodec.writeRect(writer, page.getGraphicsState());
      writer.writeInt(page.getOriginY());
      writer.writeInt(page.getOriginX());
      writer.writeInt(page.getStrokeWidth());
      writer.writeInt(page.getColorIndex());
      writer.writeInt(page.getScaleX());
      writer.writeInt(page.getOpacity());
      writer.writeInt(page.getDashPhase());
      RectCodec2.writeRect(writer, page.getFont());
      ColorCodec.writeColor(writer, page.getRotation());
      writer.writeInt(page.getBlendMode());
      // This is the base for the offsets: the current length, plus 8, plus 24 bytes for the six
      // ints written between computeOffsets and the bitmap. Adding or moving a field in that
      // stretch means changing this sum.
      int start = (int)writer.getBaseStream().length() + 8 + 24;
      // These one-element arrays serve as out parameters, letting computeOffsets return four
      // values.
      int[] headerLengthOut = new int[1];
      int[] headerOffsetOut = new int[1];
      int[] recordSizeOut = new int[1];
      int[] dataOffsetOut = new int[1];
      DibRecord.computeOffsets(start, page.getCodec(), headerLengthOut, headerOffsetOut, recordSizeOut, dataOffsetOut);
      int headerLength = headerLengthOut[0];
      int headerOffset = headerOffsetOut[0];
      int recordSize = recordSizeOut[0];
      int dataOffset = dataOffsetOut[0];
      writer.writeInt(headerLength);
      writer.writeInt(headerOffset);
      writer.writeInt(recordSize);
      writer.writeInt(dataOffset);
      writer.writeInt(page.getFontSize());
      writer.writeInt(page.getLineCap());
      DibRecord.writeDib(writer, page.getCodec(), headerLength, recordSize);
   }
}
