/*
 * Reads and writes a brush record: a packed header, a type count and a value. The count selects
 * which codec handles the value. The read switch and the write switch use the same numbering, 0
 * through 4, so every value type round-trips through its own codec. Any other count raises an
 * error that names the type through BrushType.
 */
package app.codec2;

import app.anim.CounterSource;
import app.anim.IntTriple;
import app.anim.IntervalState;
import app.anim.Int32Property;
import app.anim.Layer;
import app.anim.Property;
import app.anim.ShapeData;
import app.array2.StringUtils2;
import app.errors2.TimeoutException;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import zaldalio.enums.BrushType;
import image.png.util.BitFlags;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reader/writer for brush records.
 */

public final class BrushCodec {

  public static CounterSource read(int size, BinaryReader reader) {
    CounterSource brush = new CounterSource();

    brush.setBinding(PackedPairCodec.read(reader));
    brush.setCount(reader.readInt32());

    // Only the case 2 reader uses the remaining size, and it receives the given size minus 8, so
    // 40 becomes 32.
    size -= 8;

    Property value;

    switch (brush.getCount()) {
      case 0:
        value = SingleFieldCodec.read(reader);
        break;
      case 1:
        value = PointPairCodec.read(reader);
        break;
      case 2:
        value = SizedRecordCodec.read(size, reader);
        break;
      case 3:
        value = PenCodec.read(reader);
        break;
      case 4:
        value = ShapeCodec.read(reader);
        break;

      default:
        // An unrecognised count fails here rather than leaving the source unset.
        throw new TimeoutException(StringUtils2.concat("Unknown brush type: ", BitFlags.nameOfSingle(BrushType.class, brush.getCount())));
    }

    brush.setSource(value);

    return brush;
  }

  public static void write(CounterSource obj, BinaryWriter writer, Counter counter) {
    PackedPairCodec.write(obj.getBinding(), writer);
    writer.writeInt(obj.getCount());

    // Each branch casts the source to the type that the matching read branch returns.
    switch (obj.getCount()) {
      case 0:
        SingleFieldCodec.write(TypeUtil.castTo(obj.getSource(), Int32Property.class), writer);
        break;
      case 1:
        PointPairCodec.write(TypeUtil.castTo(obj.getSource(), IntTriple.class), writer);
        break;
      case 2:
        // The counter is passed on only for cases 2 and 3.
        SizedRecordCodec.write(TypeUtil.castTo(obj.getSource(), IntervalState.class), writer, counter);
        break;
      case 3:
        PenCodec.write(TypeUtil.castTo(obj.getSource(), ShapeData.class), writer, counter);
        break;
      case 4:
        ShapeCodec.write(TypeUtil.castTo(obj.getSource(), Layer.class), writer);
        break;

      default:
        throw new TimeoutException(StringUtils2.concat("Unknown brush type: ", BitFlags.nameOfSingle(BrushType.class, obj.getCount())));
    }
  }
}
