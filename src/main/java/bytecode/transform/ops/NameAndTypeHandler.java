/*
 * Reads a TimerNode as a rectangle, a byte length and a chunk of that length. applyStep first
 * encodes the chunk into an in-memory buffer, so that its real length can be written ahead of it,
 * and then writes the rectangle, the length and the bytes.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.TimerNode;
import app.opcodes.PreviewStepBase;
import app.file.ByteSink;
import app.wire.codec.ChunkCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class NameAndTypeHandler extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      TimerNode xxx = new TimerNode(constantTable[0]);
      xxx.applyPositionTo(RectCodec.readRect(imageStream));
      // The value read here doubles as the byte count that ChunkCodec reads next.
      xxx.setIndex(imageStream.readInt32());
      xxx.setSprite(ChunkCodec.read(imageStream, xxx.getIndex()));
      constantTable[0] = xxx;
      return true;
   }

   @Override
   public void applyStep(TableDirectory obj, BinaryWriter imageStream, Counter cp) {
      TimerNode xxx = TypeUtil.castTo(obj, TimerNode.class);
      ByteSink ms = new ByteSink();
      byte[] data;
      // The nested try/finally blocks dispose the writer before the buffer, in reverse order of
      // creation, even when encoding throws.
      try {
         BinaryWriter mw = new BinaryWriter(ms);
         try {
            ChunkCodec.write(mw, xxx.getSprite());
            mw.flush();
            data = ms.toByteArray();
         } finally {
            mw.dispose();
         }
      } finally {
         ms.dispose();
      }

      // The stored index is replaced with the actual encoded length, so a stale value from
      // readBlock or an edited sprite cannot misstate it; for example, a 40-byte encoding writes
      // 40.
      xxx.setIndex(data.length);
      RectCodec.writeRect(imageStream, xxx.getPosition());
      imageStream.writeInt(xxx.getIndex());
      imageStream.writeBytesRange(data, 0, data.length);
   }
}
