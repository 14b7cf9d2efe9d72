/*
 * Reads and writes a ShapeRotation record: two floats for rotation and skew, then one rectangle
 * whose codec is chosen by flag 14. apply normalizes the rotation angle before storing it and
 * passes the rectangle to applyRotation. emit writes the stored angle, skew and rotation matrix in
 * the same order.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeRotation;
import app.codec2.QuadArrayCodec;
import app.codec2.ZigZagQuadArrayCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class RotateOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      ShapeRotation rotation = new ShapeRotation(entities[0]);
      // The rotation is read before the skew, which is also the order emit writes them.
      float rotationAngle = reader.readSingle();
      float skewAngle = reader.readSingle();
      rotation.setSkewAngle(skewAngle);
      // Normalize the angle into [0, 360)
      rotationAngle %= 360.0F;
      // Java's % keeps the sign of the dividend, so -90 stays -90 and needs the shift to reach
      // 270. 450 becomes 90 and needs no shift.
      if (rotationAngle < 0.0F) {
         rotationAngle += 360.0F;
      }

      rotation.setRotationAngle(rotationAngle);
      RectangleF matrix;
      if (rotation.hasFlag(14)) {
         matrix = ZigZagQuadArrayCodec.readQuad(reader);
      } else {
         matrix = QuadArrayCodec.readQuad(reader);
      }

      rotation.applyRotation(matrix);
      entities[0] = rotation;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      ShapeRotation rotation = TypeUtil.<ShapeRotation>getComponent(entity, ShapeRotation.class);
      writer.writeFloat(rotation.getRotationAngle());
      writer.writeFloat(rotation.getSkewAngle());
      boolean compressed = rotation.hasFlag(14);
      RectangleF matrix = rotation.getRotationMatrix();
      if (compressed) {
         ZigZagQuadArrayCodec.writeQuad(matrix, writer);
      } else {
         QuadArrayCodec.writeQuad(matrix, writer);
      }
   }
}
