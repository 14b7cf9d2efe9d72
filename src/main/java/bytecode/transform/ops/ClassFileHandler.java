/*
 * Reads a fixed header into an ExtendedRecord and then hands four layout ints to DibRecord, which
 * reads an embedded image. The header holds a rectangle, several ints, a second rectangle, a color
 * and the four layout ints. applyStep writes the header fields in the same order. It does not
 * reuse stored layout values: it recomputes them with DibRecord.computeOffsets from the current
 * output position, then writes the image with DibRecord.writeDib. On read, the finished record
 * replaces slot 0 of the table.
 */
package bytecode.transform.ops;

import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ExtendedRecord;
import app.node.PackedColor;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.RectCodec2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ClassFileHandler extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      // The position is taken as 8 bytes before the current one and passed to DibRecord together
      // with the layout values read below.
      long pos = imageStream.getBaseStream().getPosition() - 8L;
      ExtendedRecord xxx = new ExtendedRecord(constantTable[0]);
      xxx.pipeTo(RectCodec.readRect(imageStream));
      xxx.setHeight(imageStream.readInt32());
      xxx.setSize(imageStream.readInt32());
      xxx.setCapacity(imageStream.readInt32());
      xxx.setDepth(imageStream.readInt32());
      xxx.setOwner(new PackedColor(imageStream.readInt32()));
      xxx.setLimit(imageStream.readInt32());
      xxx.setIndex(imageStream.readInt32());
      xxx.setRef(RectCodec2.readRect(imageStream));
      xxx.setCount(ColorCodec.readColor(imageStream));
      xxx.setBase(imageStream.readInt32());
      // These four values are not stored on the record; they only locate the image for DibRecord,
      // which is why applyStep has to recompute them.
      int start = imageStream.readInt32();
      int end = imageStream.readInt32();
      int flags = imageStream.readInt32();
      int size = imageStream.readInt32();
      xxx.setWidth8(imageStream.readInt32());
      xxx.setFlag(imageStream.readInt32());
      // The image is read last, after every header int has been consumed, so DibRecord starts at
      // the position that follows the header.
      xxx.setTarget(
         new DibRecord(pos, xxx.size(), start, end, flags, size, xxx.getBase()).readImage(imageStream)
      );
      constantTable[0] = xxx;
      return true;
   }

   @Override
   public void applyStep(TableDirectory obj, BinaryWriter imageStream, Counter cp) {
      ExtendedRecord xxx = TypeUtil.castTo(obj, ExtendedRecord.class);
      RectCodec.writeRect(imageStream, xxx.getBuffer());
      imageStream.writeInt(xxx.getHeight());
      imageStream.writeInt(xxx.getSize());
      imageStream.writeInt(xxx.getCapacity());
      imageStream.writeInt(xxx.getDepth());
      imageStream.writeInt(xxx.getOwner().getPacked());
      imageStream.writeInt(xxx.getLimit());
      imageStream.writeInt(xxx.getIndex());
      RectCodec2.writeRect(imageStream, xxx.getRef());
      imageStream.writeInt(xxx.getCount());
      imageStream.writeInt(xxx.getBase());
      // The 24 covers the six ints still to be written before the image (four layout values, width
      // and flag), and the 8 is the same amount readBlock subtracts from its position; for
      // example, at position 100 the offset is 132.
      int offset = (int) imageStream.getBaseStream().getPosition() + 8 + 24;
      // One-element arrays serve as out parameters that computeOffsets fills in.
      int[] a = new int[]{0};
      int[] b = new int[]{0};
      int[] flags = new int[]{0};
      int[] size = new int[]{0};
      DibRecord.computeOffsets(offset, xxx.getTarget(), a, b, flags, size);
      int a2 = a[0];
      int b2 = b[0];
      int flags2 = flags[0];
      int size2 = size[0];
      imageStream.writeInt(a2);
      imageStream.writeInt(b2);
      imageStream.writeInt(flags2);
      imageStream.writeInt(size2);
      imageStream.writeInt(xxx.getWidth10());
      imageStream.writeInt(xxx.getFlag());
      // The image goes out after the complete header, using the first and third computed values.
      DibRecord.writeDib(imageStream, xxx.getTarget(), a2, flags2);
   }
}
