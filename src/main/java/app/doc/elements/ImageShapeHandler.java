/*
 * Writes an editable image as an "Image" element and rebuilds it when reading. On write, the pixel
 * data goes into the shared resource store and only the returned id is recorded, along with
 * origin, size and the optional hyperlink, crop and chroma-key entries. On read, that id fetches
 * the bytes back from the context's resources. Optional entries are written only when present, so
 * the reader treats each of them as possibly absent.
 */
package app.doc.elements;

import app.chart.layout.EditableImage;
import app.chart.layout.SceneNode;
import app.chart.layout.ValueKey;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.NormalizedRect;
import app.arrays.TypeUtil;

final class ImageShapeHandler extends ElementHandler
{
  @Override
  protected final void writeProperties(SceneNode node, ContentWriter writer)
  {
    EditableImage image = TypeUtil.cast(node, EditableImage.class);
    // The element itself keeps only the id returned here, not the pixel bytes.
    int resourceId = writer.getSettings().getOrAddId(image.getPixelData());
    ElementWriter2 stream = writer.getStream();
    stream.writeInt("ResourceId", resourceId);
    stream.writePoint("Origin", image.getOrigin());
    stream.writeSize("Size", image.getTarget());
    if (image.getFillStyle() != null) {
      stream.writeNavigation("Hyperlink", image.getFillStyle());
    }
    if (image.getBlend() != null)
    {
      NormalizedRect crop = image.getBlend();
      stream.startElement("Crop");
      stream.writeDouble("CropLeft", crop.getLeft());
      stream.writeDouble("CropRight", crop.getRight());
      stream.writeDouble("CropTop", crop.getTop());
      stream.writeDouble("CropBottom", crop.getBottom());
      stream.endElement();
    }
    if (image.getMask() != null)
    {
      ColorPair chromaKey = image.getMask();
      stream.startElement("ChromaKey");
      stream.writeColor("HighColor", chromaKey.getHighColor());
      stream.writeColor("LowColor", chromaKey.getLowColor());
      stream.endElement();
    }
  }
  
  @Override
  protected final SceneNode createElement(ReadContext context)
  {
    FloatPoint origin = new FloatPoint();
    FloatSize size = new FloatSize();
    // Single-element arrays act as out parameters for the read calls
    FloatPoint[] originOut = { origin };
    FloatSize[] sizeOut = { size };
    int[] resourceIdOut = { 0 };
    // Origin, Size and ResourceId are required; the && chain stops at the first one missing,
    // leaving later outputs at their initial values.
    boolean found = (context.readPointAt("Origin", originOut)) && (context.readSizeAt("Size", sizeOut)) && (context.readInt("ResourceId", resourceIdOut));
    FloatPoint readOrigin = originOut[0];
    // Copies the values that were read into the locally created objects, which are later handed to
    // the image constructor.
    readOrigin.copyTo(origin);
    FloatSize readSize = sizeOut[0];
    readSize.copyInto(size);
    int resourceId = resourceIdOut[0];
    if (found)
    {
      NormalizedRect[] cropOut = { null };
      // Crop and ChromaKey are optional: the read results are ignored, and a missing entry leaves
      // null for the constructor.
      context.readNormalizedRect("Crop", cropOut);
      NormalizedRect crop = cropOut[0];
      ColorPair[] chromaKeyOut = { null };
      context.readColorPair("ChromaKey", chromaKeyOut);
      ColorPair chromaKey = chromaKeyOut[0];
      byte[] data = context.getSettings().getBytes(resourceId);
      EditableImage image = new EditableImage(origin, size, data, crop, chromaKey);
      ValueKey[] hyperlinkOut = { null };
      // The hyperlink is applied only when its read reports success, so an absent entry leaves the
      // image's fill style untouched.
      boolean hasHyperlink = context.readLink("Hyperlink", hyperlinkOut);
      ValueKey hyperlink = hyperlinkOut[0];
      if (hasHyperlink) {
        image.setFillStyle(hyperlink);
      }
      return image;
    }
    // If any required field is missing, the reader produces no node.
    return null;
  }
  
  @Override
  protected final String getName()
  {
    return "Image";
  }
  
  @Override
  public final boolean canHandle(SceneNode node)
  {
    return TypeUtil.isInstance(node, EditableImage.class);
  }
}
