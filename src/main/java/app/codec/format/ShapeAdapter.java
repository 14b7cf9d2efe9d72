/*
 * Serializes a TabbedStringFormat as a presence flag, seven ints, one float and a float array, and
 * rebuilds it by reading the same values in the same order. The array goes through whatever codec
 * the registry holds for float[]. The stream carries no field tags, so the sequences in write and
 * read must stay aligned field for field.
 */
package app.codec.format;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class ShapeAdapter
  implements ValueCodec
{
  @Override
  public final void write(Object value, BinaryWriter out)
  {
    out.writeBoolean(value != null);
    if (value == null) {
      return;
    }
    TabbedStringFormat shape = (TabbedStringFormat)value;

    // Position is written first because read needs it before anything else, to pass to the
    // constructor.
    out.writeInt(shape.getPosition());
    out.writeInt(shape.getRightIndent());
    out.writeInt(shape.getBottomIndent());
    out.writeInt(shape.getLineWidth());
    out.writeInt(shape.getScale());
    out.writeInt(shape.getLeftIndent());
    out.writeInt(shape.getTabCount());

    out.writeFloat(shape.getFirstTabOffset());
    ValueCodec serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
    serializer.write(shape.getTabStops(), out);
  }

  @Override
  public final Object read(BinaryReader in)
  {
    if (!in.readBoolean()) {
      return null;
    }
    // Local names follow the getter order used in write; width corresponds to getLineWidth.
    int position = in.readInt32();
    int rightIndent = in.readInt32();
    int bottomIndent = in.readInt32();
    int width = in.readInt32();
    int scale = in.readInt32();
    int leftIndent = in.readInt32();
    int tabCount = in.readInt32();

    float firstTabOffset = in.readSingle();
    ValueCodec inserter = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
    float[] tabStops = TypeUtil.cast(inserter.read(in), float[].class);

    // Only position goes through the constructor; every other field is applied afterwards through
    // setters.
    TabbedStringFormat shape = new TabbedStringFormat(position);
    shape.setRightIndent(rightIndent);
    shape.setBottomIndent(bottomIndent);
    shape.setLineWidth(width);
    shape.setScale(scale);
    shape.setLeftIndent(leftIndent);
    shape.setTabCount(tabCount);
    // A negative first offset or a null array leaves tab stops unset, even though both values were
    // still read to keep the stream aligned.
    if ((firstTabOffset >= 0.0F) && (tabStops != null)) {
      shape.setTabStops(firstTabOffset, tabStops);
    }
    return shape;
  }
}
