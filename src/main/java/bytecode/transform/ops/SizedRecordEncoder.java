/*
 * Round-trips a SpriteNode operand: a rectangle, three 32-bit fields for index, scale and opacity,
 * then a material record handled through a StreamEntry. Both sides capture the stream position
 * before touching any field, so the StreamEntry is anchored at the same offset on read and on
 * write.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.SpriteNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.StreamEntry;
import css.values.ComponentLookup;

public class SizedRecordEncoder extends PreviewStepBase {
   public SizedRecordEncoder() {
   }

   @Override
   public boolean readBlock(TableDirectory[] first, BinaryReader second, ResizeState third) {
      // stream offset 8 bytes before the current position
      long recordStart = second.getBaseStream().getPosition() - 8L;
      SpriteNode sprite = new SpriteNode(first[0]);
      sprite.applyPositionTo(RectCodec.readRect(second));
      sprite.setIndex(second.readInt32());
      sprite.setScale(Float.intBitsToFloat(second.readInt32()));
      sprite.setOpacity(Float.intBitsToFloat(second.readInt32()));
      // StreamEntry gets the offset captured before the rectangle was read, not the current
      // position, which by now is past the rectangle and three ints.
      sprite.setMaterial(new StreamEntry(recordStart, 1).readRecord(second));
      first[0] = sprite;
      return true;
   }

   @Override
   public void applyStep(TableDirectory first, BinaryWriter second, Counter third) {
      // stream offset 8 bytes before the current position
      long recordStart = second.getBaseStream().getPosition() - 8L;
      SpriteNode sprite = ComponentLookup.findComponent(first, SpriteNode.class);
      RectCodec.writeRect(second, sprite.getPosition());
      second.writeInt(sprite.getIndex());
      second.writeFloat(sprite.getScale());
      second.writeFloat(sprite.getOpacity());
      (new StreamEntry(recordStart, 1)).writeRecord(second, sprite.getMaterial());
   }
}
