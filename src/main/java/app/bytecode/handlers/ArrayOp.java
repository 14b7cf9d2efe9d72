/*
 * Reads and writes a SpriteBatch record: a layer, a count, one model rectangle, a mesh count, and
 * then the meshes in one of three encodings chosen by flags. Flag 11 takes precedence over flag 14
 * in both directions, so a batch with both flags set always uses the point codec. apply replaces
 * entities[0] with the batch, and emit writes the same fields in the same order.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.graphics.shapes.Entity;
import app.graphics.shapes.SpriteBatch;
import app.codec2.PointArrayCodec;
import app.codec2.QuadArrayCodec;
import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ArrayOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      SpriteBatch batch = new SpriteBatch(entities[0]);
      batch.setLayer(reader.readInt32());
      // This stored count is separate from the mesh count read below. emit writes it back
      // unchanged and does not derive it from the meshes.
      batch.setCount(reader.readInt32());
      batch.setModel(QuadArrayCodec.readQuad(reader));
      int count = reader.readInt32();
      // Flags 11 and 14 select the encoding of the mesh entries
      if (batch.hasFlag(11)) {
         batch.setMeshes(PointArrayCodec.read(count, reader));
      } else if (batch.hasFlag(14)) {
         batch.setMeshes(RangeArrayCodec.readArray(count, reader));
      } else {
         batch.setMeshes(RangeListCodec.readArray(count, reader));
      }

      entities[0] = batch;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      SpriteBatch batch = TypeUtil.<SpriteBatch>getComponent(entity, SpriteBatch.class);
      writer.writeInt(batch.getLayer());
      writer.writeInt(batch.getCount());
      QuadArrayCodec.writeQuad(batch.getModel(), writer);
      // The mesh count written here comes from the array length, which matches the count that
      // apply passes to the chosen reader.
      writer.writeInt(batch.getMeshes().length);
      if (batch.hasFlag(11)) {
         PointArrayCodec.write(batch.getMeshes(), writer);
      } else {
         boolean compressed = batch.hasFlag(14);
         MutablePoint[] meshes = batch.getMeshes();
         if (compressed) {
            RangeArrayCodec.writeAll(meshes, writer);
         } else {
            RangeListCodec.writeAll(meshes, writer);
         }
      }
   }
}
