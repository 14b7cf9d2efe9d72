/*
 * A JPEG 2000 decoder as Jp2Decoder hands it out, driven in the order readHeader, applyRegion,
 * decodeImage, finish and postProcess, with its CodestreamHeader as the codec argument. The
 * decoding itself is handed to the JPEG 2000 reader of the served jai-imageio-jpeg2000 package
 * through Image I/O, which reads both JP2 files and bare codestreams. readHeader fills a
 * DecodedImage with the size and one ScanState per component (width, height, unit sampling
 * steps, precision); decodeImage fills each component's samples, row by row over the whole
 * image, so the decoded area is always the full image.
 */
package codec.factory;

import app.collections2.ResizableList;
import app.stream.codec.ChunkWindow;
import app.stream.codec.DecodedImage;
import app.stream.codec.ReadContext;
import app.stream.codec.ScanState;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.stream.ImageInputStream;

public abstract class StreamDecoder {
  private final ReadContext context = new ReadContext();
  private final CodestreamHeader header = new CodestreamHeader();
  private final int[] area = new int[4];

  public ReadContext getContext() {
    return context;
  }

  /** The codec argument of the decoding calls. */
  public CodestreamHeader getMode() {
    return header;
  }

  /** The codec argument of the decoding calls, as getMode. */
  public CodestreamHeader getHeader() {
    return header;
  }

  /** The header, whose getDecoder re-reads the encoded bytes. */
  public CodestreamHeader getTransform() {
    return header;
  }

  /** Reads the stream behind the window to its end and describes the image in image[0]. */
  public boolean readHeader(ChunkWindow window, CodestreamHeader codec, DecodedImage[] image) {
    codec.read(readAll(window));
    ImageReader reader = openReader(codec.getData());
    if (reader == null) {
      return false;
    }
    try {
      int width = reader.getWidth(0);
      int height = reader.getHeight(0);
      Iterator<ImageTypeSpecifier> types = reader.getImageTypes(0);
      if (!types.hasNext()) {
        return false;
      }
      ImageTypeSpecifier type = types.next();
      int bands = type.getSampleModel().getNumBands();
      DecodedImage target = image[0] != null ? image[0] : new DecodedImage();
      target.setWidth(width);
      target.setHeight(height);
      target.setStride(bands);
      // sRGB for colour images, grey for one component and grey with alpha
      target.setColorMode(bands >= 3 ? 1 : 2);
      ResizableList<ScanState> components = new ResizableList<>();
      for (int b = 0; b < bands; b++) {
        ScanState component = new ScanState();
        component.setStartPos(width);
        component.setLastPos(height);
        component.setEndPos(1);
        component.setLimit(1);
        component.setSize(type.getSampleModel().getSampleSize(b));
        components.add(component);
      }
      target.setComponents(components);
      image[0] = target;
      area[2] = width;
      area[3] = height;
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      Object input = reader.getInput();
      reader.dispose();
      if (input instanceof ImageInputStream) {
        try {
          ((ImageInputStream) input).close();
        } catch (IOException e) {
          // the header is already read
        }
      }
    }
  }

  /** Records the area asked for; the whole image is decoded all the same. */
  public boolean applyRegion(CodestreamHeader codec, DecodedImage image, int left, int top, int right, int bottom) {
    area[0] = left;
    area[1] = top;
    area[2] = right;
    area[3] = bottom;
    return true;
  }

  /** Decodes the samples of every component of image[0], which readHeader described. */
  public boolean decodeImage(CodestreamHeader codec, ChunkWindow window, DecodedImage[] image) {
    byte[] data = codec.getData();
    if (data == null || image[0] == null) {
      return false;
    }
    BufferedImage decoded;
    try {
      decoded = ImageIO.read(new ByteArrayInputStream(data));
    } catch (IOException e) {
      return false;
    }
    if (decoded == null) {
      return false;
    }
    Raster raster = decoded.getRaster();
    ResizableList<ScanState> components = image[0].getComponents();
    int width = raster.getWidth();
    int height = raster.getHeight();
    for (int b = 0; b < components.size() && b < raster.getNumBands(); b++) {
      components.get(b).setValues(raster.getSamples(raster.getMinX(), raster.getMinY(), width, height, b, (int[]) null));
    }
    return true;
  }

  /** Ends the decoding; the samples stay in the DecodedImage. */
  public void finish() {
    area[0] = area[1] = area[2] = area[3] = 0;
  }

  /** Nothing is left to do after decoding: the reader already delivered finished samples. */
  public void postProcess(CodestreamHeader codec, ChunkWindow window) {
  }

  private static byte[] readAll(ChunkWindow window) {
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    byte[][] chunk = new byte[1][];
    while (true) {
      long count = window.fetchChunk(chunk, 65536L);
      // fetchChunk reports an empty read as 4294967294
      if (count <= 0L || count > 65536L) {
        break;
      }
      all.write(chunk[0], 0, (int) count);
    }
    return all.toByteArray();
  }

  private static ImageReader openReader(byte[] data) {
    try {
      ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
      Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
      if (!readers.hasNext()) {
        input.close();
        return null;
      }
      ImageReader reader = readers.next();
      reader.setInput(input);
      return reader;
    } catch (IOException e) {
      return null;
    }
  }
}
