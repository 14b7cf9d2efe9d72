/*
 * Reads and writes image objects whose type code picks a handler. Type 0 carries no payload, type
 * 1 is a LayerRecord and type 2 is an ImageData. read can start from nothing, in which case it
 * consumes the header and type itself, or it can refill a PathData that already has its header and
 * type set.
 */
package app.codec2;

import app.anim.AbstractNode;
import app.anim.ImageData;
import app.anim.LayerRecord;
import app.anim.PathData;
import app.array2.StringUtils2;
import app.errors2.TimeoutException;
import app.imaging.Counter;
import app.imaging.ResizeState;
import zaldalio.enums.ImageDataType;
import image.png.util.BitFlags;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reader/writer for serialized image objects.
 */

public final class ImageCodec {

  public static PathData read(PathData variant, int size, int max, BinaryReader reader, ResizeState state) {
    AbstractNode imageData = null;
    AbstractNode existingData;

    // A null variant means the header and type have not been read yet, and this is how BitmapCodec
    // calls it. After they are read, size and max both drop by 8, so 40 becomes 32.
    if (variant == null) {
      variant = new PathData();

      variant.setBinding(PackedPairCodec.read(reader));
      variant.setCount(reader.readInt32());

      size -= 8;
      max -= 8;
      existingData = null;
    }
    else {
      existingData = variant.getNode();
      // With an existing variant, its current data is handed to the handler and the bound is reset
      // to the size.
      max = size;
    }

    switch (variant.getCount()) {
      case 0:
        // Type 0 seeks by size with origin 1 instead of parsing, and the data stays null.
        reader.getBaseStream().seek(size, 1);
        break;
      case 1:
        imageData = BitmapObjectCodec.read((LayerRecord) existingData, size, max, reader, state);
        break;
      case 2:
        imageData = CachedObjectCodec.read((ImageData) existingData, size, max, reader, state);
        break;

      default:
        throw new TimeoutException(StringUtils2.concat("Unknown image data type: ", BitFlags.nameOfSingle(ImageDataType.class, variant.getCount())));
    }

    variant.setNode(imageData);
    return variant;
  }

  public static void write(PathData obj, BinaryWriter writer, Counter counter) {
    PackedPairCodec.write(obj.getBinding(), writer);
    writer.writeInt(obj.getCount());

    switch (obj.getCount()) {
      case 0:
        // Type 0 writes nothing after the type and only sets the counter to 2.
        counter.count = 2;
        break;
      case 1:
        BitmapObjectCodec.write((LayerRecord) obj.getNode(), writer, counter);
        break;
      case 2:
        CachedObjectCodec.write((ImageData) obj.getNode(), writer, counter);
        break;

      default:
        throw new TimeoutException(StringUtils2.concat("Unknown image data type: ", BitFlags.nameOfSingle(ImageDataType.class, obj.getCount())));
    }
  }
}
