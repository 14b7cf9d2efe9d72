/*
 * Decodes old-style JPEG image data stored in TIFF files, using tag values that readEntries stores
 * in fields. readEntries must run before decodeTile, since both nested decoders read those fields
 * through their reader reference. decodeTile uses the inherited tiled flag to choose a decoder.
 * TileRenderer splits the area into tiles and decodes each one with a ProgressiveJpegDecoder that
 * is fed the stored quantization, DC and AC tables. StripLoader decodes the JPEG stream at
 * jpegOffset with JpegReader. If that fails for lack of a scan segment, it rebuilds the stream
 * from the strip bytes and tries once more.
 */
package app.drawing.filters;

import app.file.ByteSink;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ChainedStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.jpeg.thumb.JpegImage;
import app.array2.MathOps;
import app.array2.StringUtils2;
import image.tiff.predictor.StripTileDecoder;
import app.geometry.BitReverseTable;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import jpeg.progressive.ProgressiveJpegDecoder;
import app.jpeg.IntMath;
import app.exif.reader.JpegReader;
import app.jpeg.segment2.JpegSegmentStream;
import app.jpeg.segment.BufferedSource;
import app.jpeg.segment.ComponentCodec;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameComponent;
import app.util.primitive.IntArrayList;
import app.cache.array.MemoryScope;
import app.tiling.TileSource;
import app.tiling.TileSplitter;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import app.io.binary.BinaryWriter;
import app.errors2.SegmentException;
import image.jpeg.TiffDataType;
import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;

/**
 * Handles old-style JPEG format data in Tiff files.
 */
public class TiffJpegReader extends StripTileDecoder {

  /**
   * Set from tag 513 as an unsigned 32-bit value; reconstructJpeg treats zero as missing.
   */
  private long jpegOffset;
  /**
   * Set from tag 514 by a narrowing cast; reconstructJpeg also uses it as the position where the
   * rebuilt data is inserted.
   */
  private int jpegByteCount;
  /**
   * Tables from tags 519, 520 and 521 are passed together to JpegSegmentStream in the order
   * quantization, DC, AC.
   */
  private long[] quantTables;
  private long[] dcTables;
  private long[] acTables;
  /**
   * Set from tag 515; zero makes reconstructJpeg use the number of MCUs per strip instead.
   */
  private int restartInterval;
  private int imageWidth;
  private int imageLength;
  /**
   * Set from tag 278; reconstructJpeg uses it for the MCU row count of one strip.
   */
  private int rowsPerStrip;
  private TiffDataType[] entries;
  private final ImageState dataSource;

  public TiffJpegReader(final TiffDirectory ifd, int cfg, int m, ImageState decodingOptions) {
    super(ifd, cfg, m);
    dataSource = decodingOptions;
  }

  /**
   * Reads the image size, rows per strip and old-style JPEG tag values.
   */
  public void readEntries(final TiffDataType[] values) {
    // Keeps the caller's array itself, not a copy.
    entries = values;
    for(TiffDataType e : values) {
      // Skips tags that are not listed here and values of another array type, leaving the field at
      // its previous value (zero or null at first).
      final int j = e.getRawTag();
      switch(j) {
        case 256:
          int[] values256 = TypeUtil.tryCast(e.getValue(), int[].class);
          if(values256 != null) {
            // Uses only the first value, masked to 16 bits: for example, 70000 (0x11170) becomes
            // 4464.
            imageWidth = values256[0] & 0xffff;
          }
          break;
        case 257:
          int[] values257 = TypeUtil.tryCast(e.getValue(), int[].class);
          if(values257 != null) {
            imageLength = values257[0] & 0xffff;
          }
          break;
        case 278:
          int[] values278 = TypeUtil.tryCast(e.getValue(), int[].class);
          if(values278 != null) {
            rowsPerStrip = values278[0] & 0xffff;
          }
          break;
        case 513:
          long[] values513 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values513 != null) {
            // The mask reads the value as unsigned: for example, -1 becomes 4294967295.
            jpegOffset = values513[0] & 0xffffffffL;
          }
          break;
        case 514:
          long[] values514 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values514 != null) {
            jpegByteCount = (int) values514[0];
          }
          break;
        case 515:
          long[] values515 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values515 != null) {
            restartInterval = (int) values515[0];
          }
          break;
        case 519:
          long[] values519 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values519 != null) {
            // Copies into a new array, so the field does not share the tag's array.
            quantTables = new long[values519.length];
            //noinspection SuspiciousSystemArraycopy
            System.arraycopy(values519, 0, quantTables, 0, quantTables.length);
          }
          break;
        case 520:
          long[] values520 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values520 != null) {
            dcTables = new long[values520.length];
            //noinspection SuspiciousSystemArraycopy
            System.arraycopy(values520, 0, dcTables, 0, dcTables.length);
          }
          break;
        case 521:
          long[] values521 = TypeUtil.tryCast(e.getValue(), long[].class);
          if(values521 != null) {
            acTables = new long[values521.length];
            //noinspection SuspiciousSystemArraycopy
            System.arraycopy(values521, 0, acTables, 0, acTables.length);
          }
          break;
      }
    }
  }

  @Override
  public void decodeTile(BinaryReader input, Rect2 aoi, final TextShaper context) {
    // StripLoader keeps jpegOffset as the position where its JPEG stream starts; TileRenderer
    // takes the same argument but does not store it.
    PixelConsumer decoder = tiled
                            ? new TileRenderer(input, context, jpegOffset, this)
                            : new StripLoader(input, context, jpegOffset, this);
    InterlacePasses.processDefault(aoi, decoder, dataSource);
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public TiffDataType[] getEntries() {
    return entries;
  }

  public int getRestartInterval() {
    return restartInterval;
  }

  /**
   * The colour type that picks the decoder's pixel format for a photometric interpretation:
   * 0 grayscale (0 and 1), 2 palette (3), 3 RGB or YCbCr (2 and 6), 4 anything else (CMYK).
   */
  private static int colorTypeOf(int photometric) {
    switch(photometric) {
      case 0:
      case 1:
        return 0;
      case 3:
        return 2;
      case 2:
      case 6:
        return 3;
      default:
        return 4;
    }
  }

  /**
   * Acts as the pixel consumer and also as the tile source that it hands to its own TileSplitter.
   * consume splits the area, and fetchTile decodes a single tile into the context.
   */
  static final class TileRenderer implements PixelConsumer, TileSource {

    private final BinaryReader source;
    private final TextShaper context;
    private final TiffJpegReader reader;

    TileRenderer(BinaryReader input, TextShaper drw, long pos, TiffJpegReader r) {
      source = input;
      context = drw;
      reader = r;
    }

    @Override
    public final int[] fetchTile(int id, int x, int y, Rect2 a) {
      // offsetX comes from y and offsetY from x, and they are passed as Point2(offsetY, offsetX),
      // so the x-based value comes first: x=2 and bitOffset=256 give 512.
      int offsetX = reader.samplesPerPixel * y;
      int offsetY = reader.bitOffset * x;
      // The inherited arrays, indexed by tile id, give the start and byte length of that tile's
      // data, each narrowed to int.
      int index = (int) reader.pixelBuffer[id];
      int count = (int) reader.pixelData[id];

      int decoderId = colorTypeOf(reader.getDecodingOptions().getPhotometricInterpretation());
      // Builds a fresh SubStream over the underlying stream, then disposes the temporary reader;
      // the finally block closes the new stream.
      SubStream input = source.subReader(0L);
      SubStream inputStream = new SubStream(input.getStream());
      input.dispose();
      try {
        BufferedSource dataInput = new BufferedSource(inputStream);
        ProgressiveJpegDecoder decoder = new ProgressiveJpegDecoder();
        DecodeContext decoderInput = new DecodeContext(dataInput);
        decoder.setContext(decoderInput);
        decoder.getModel().setSegmentStream(new JpegSegmentStream(inputStream, reader.getDecodingOptions(),
                reader.bitOffset, reader.samplesPerPixel, index, count, new long[][]{reader.quantTables, reader.dcTables, reader.acTables}));
        decoder.setStream(new ImageMetadata());

        PixelFormat decoderInfo;
        // Maps the colour type to a pixel format; colorTypeOf returns 0, 2, 3 or 4.
        switch(decoderId) {
          case 0:
            decoderInfo = PixelFormat.GRAYSCALE();
            break;
          case 1:
            decoderInfo = PixelFormat.GRAYSCALE_ALPHA();
            break;
          case 2:
            decoderInfo = PixelFormat.RGB_INDEXED_8();
            break;
          case 3:
            decoderInfo = PixelFormat.RGB_24BPP();
            break;
          default:
            decoderInfo = PixelFormat.CMYK();
        }
        decoder.getStream().setProfile(decoderInfo);

        ComponentCodec databinding = new ComponentCodec(decoder, reader.dataSource);
        databinding.setValue(MemoryScope.ROOT);
        databinding.setStats(reader);
        databinding.setContextInit(new Point2(offsetY, offsetX));
        // Decoded pixels are drawn into the shared context for area a.
        databinding.renderTo(a, context);
      } finally {
        inputStream.close();
      }
      // Returns null because the pixels have already gone to the context.
      return null;
    }

    @Override
    public final void consume(Rect2 aoi) {
      // Built from the row byte count, bitOffset and samplesPerPixel; this object is passed as the
      // tile source.
      TileSplitter decoder = new TileSplitter(reader.getRowBytes(), reader.bitOffset, reader.samplesPerPixel, context);
      decoder.splitRegion(aoi, this);
    }

  }

  /**
   * Decodes a JPEG compressed strip region of an image.
   */
  static final class StripLoader implements PixelConsumer {

    private final BinaryReader source;
    private final TextShaper context;
    private final long offset;
    private final TiffJpegReader reader;

    public StripLoader(BinaryReader input, TextShaper drw, long pos, TiffJpegReader r) {
      this.source = input;
      this.context = drw;
      this.offset = pos;
      reader = r;
    }

    /**
     * Rebuilds the JPEG data from the strips, joined by the marker entries, and inserts it into {@code d}
     * at the JPEG interchange format length.
     *
     * @param  d          JPEG data stream
     * @param  b          marker byte
     * @param  components JPEG component list, may be null
     * @return            the rebuilt stream, or null when the JPEG offset, length or strip tags are missing
     */
    private SubStream reconstructJpeg(SubStream d, byte b, FrameComponent[] components) {
      ChainedStream res;
      // The non-short-circuit | checks all four conditions, none of which has side effects, so the
      // result is the same as with ||.
      if(
      (int) reader.jpegOffset == 0 |
      reader.jpegByteCount == 0 |
      reader.pixelBuffer == null |
      reader.pixelData == null) {
        res = null;
      } else {
        // In-memory stream that collects the restart interval and the joined strip data before
        // they are inserted into d.
        SubStream hdr = new SubStream(new ByteSink(), true);
        BinaryEncoder o = new BinaryWriter(hdr);
        int mxXF, mxYF;
        // Uses the largest sampling factors across the components, or 1 when there are none:
        // factors H 2,1,1 and V 2,1,1 give 2 and 2.
        if(components != null) {
          mxXF = 1;
          mxYF = 1;
          for(FrameComponent component : components) {
            mxXF = MathOps.maxInt(component.getHSampling() & 0xff, mxXF);
            mxYF = MathOps.maxInt(component.getVSampling() & 0xff, mxYF);
          }
        } else {
          mxXF = 1;
          mxYF = 1;
        }
        // Counts MCUs: width 100 and mxXF 2 give ceilDiv(100, 16) = 7; with 16 rows per strip and
        // mxYF 2 there is 1 MCU row, so l is 7.
        int mxX = IntMath.ceilDiv(reader.getImageWidth(), mxXF * 8);
        int mxY = IntMath.ceilDiv(reader.rowsPerStrip, mxYF * 8);
        int l = reader.getRestartInterval() == 0
                ? mxX * mxY
                : reader.getRestartInterval();
        o.writeBytes(new byte[]{});
        // Writes a length of 4, then the low 16 bits of the interval.
        o.writeInt(4);
        o.writeInt(l & 0xffff);
        // written between strips in turn
        ResizableList<byte[]> markers = new ResizableList<>();
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        markers.add5(new byte[]{});
        long[] vp = reader.pixelBuffer;
        long[] bc = reader.pixelData;
        int count = vp.length;
        SubStream is = source.subReader(0L);
        int idx = 0;
        for(int i = 0; i < count; i++) {
          int yF = (int) vp[i];
          long byteCount = bc[i];
          int xF = (int) byteCount;
          // The byte count must be non-negative and must fit in an int: 3000000000 fails because
          // the cast changes its value.
          if(byteCount < 0 || byteCount != xF) {
            IoFailure cause = new IoFailure("Failed to reconstruct JPEG scan data segment");
            throw new AppFailure(StringUtils2.formatInvariant("Invalid strip byte count {0}", byteCount), cause);
          }
          byte[] data;
          // Locks on the shared stream value, so the seek and the reads of one strip are not
          // interleaved with other users.
          synchronized(is.value()) {
            is.setPosition(yF);
            // Reads in chunks of at most 8192 bytes: 20000 bytes arrive as 8192, 8192 and 3616.
            int chunkSize = Math.min(xF, 8192);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
            byte[] chunk = new byte[chunkSize];
            int ret = 0;
            while(ret < xF) {
              int n = is.read(chunk, 0, Math.min(chunk.length, xF - ret));
              // Stops at end of data; the check below then turns the short read into an
              // AppFailure.
              if(n <= 0) {
                break;
              }
              buffer.write(chunk, 0, n);
              ret += n;
            }
            if(xF != ret) {
              IoFailure cause = new IoFailure("Failed to reconstruct JPEG scan data segment");
              throw new AppFailure(StringUtils2.formatInvariant("Failed to read strip data. Bytes read = {0} from {1}", ret, xF), cause);
            }
            data = buffer.toByteArray();
          }
          o.writeBytes(data);
          // No marker is written after the last strip.
          if(i != count - 1) {
            o.writeBytes(markers.get5(idx));
          }
          // Wraps idx through 0 to 7 so the eight markers repeat.
          if(idx == 7) {
            idx = 0;
          } else {
            idx++;
          }
        }
        res = new ChainedStream(d, true);
        // The rebuilt header and strip data go into the chained stream at offset jpegByteCount.
        res.insert(reader.jpegByteCount, hdr, true);
      }
      return res;
    }

    @Override
    @SneakyThrows
    public final void consume(Rect2 a) {
      // Within this method, reader is this local JpegReader, which shadows the outer reader field.
      JpegReader reader = new JpegReader();
      JpegImage imageData = null;
      // try-with-resources closes inputData, and the outer finally closes any image that has been
      // resolved.
      try(SubStream inputData = source.subReader(offset)) {
        try {
          imageData = (JpegImage) reader.resolve(inputData, null);
          int[] sample = imageData.getPixelArray(a);
          context.shape(a, sample, new Point2(a.getX(), a.getY()), new Point2(a.getRight(), a.getBottom()));
        } catch(AppFailure e1) {
          // retry with rebuilt JPEG data when the scan segment is missing
          if(TypeUtil.isInstance(e1.getCause(), SegmentException.class)) {
            SegmentException segmentException = TypeUtil.tryCast(e1.getCause(), SegmentException.class);
            // Retries only when the segment exception reports a count of exactly 1.
            if(segmentException.getCount() == 1) {
              // Looks up cached segments for 0xDA, the JPEG start-of-scan marker; a retry happens
              // only when none are cached.
              IntArrayList scanSegments = JpegReader.lookupSegment((byte) 0xda, JpegReader.getSegmentCache());
              if(scanSegments == null || scanSegments.size() == 0) {
                // Passes the frame components from the exception so that their sampling factors
                // set the MCU counts.
                SubStream reconstructInput = reconstructJpeg(inputData, (byte) 0xda, segmentException.getSegments());
                if(reconstructInput != null) {
                  try {
                    JpegReader input1 = new JpegReader();
                    imageData = (JpegImage) input1.resolve(reconstructInput, null);
                    int[] sample1 = imageData.getPixelArray(a);
                    context.shape(a, sample1, new Point2(a.getX(), a.getY()), new Point2(a.getRight(), a.getBottom()));
                  } finally {
                    // Disposes the rebuilt stream even when the retry fails.
                    reconstructInput.dispose();
                  }
                } else {
                  // Each case that does not lead to a retry rethrows the original failure
                  // unchanged.
                  throw e1;
                }
              } else {
                throw e1;
              }
            } else {
              throw e1;
            }
          } else {
            throw e1;
          }
        }
      } finally {
        // Closes the image that was assigned last, whether it came from the first attempt or from
        // the retry.
        if(imageData != null) {
          imageData.close();
        }
      }
    }
  }
}
