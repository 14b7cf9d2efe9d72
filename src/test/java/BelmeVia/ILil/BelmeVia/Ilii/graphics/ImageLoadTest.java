/*
 * Each test builds image bytes, mostly with ImageIO or by assembling JPEG and TIFF segments by
 * hand, loads them through Image2.load from an in-memory ByteSink, and checks size and pixels read
 * back through AbstractRasterImage.getPixelArray. Helpers draw two fixed patterns, stripes and
 * halves, and check their corner pixels, either exactly or within a per-channel tolerance. Export
 * tests round-trip an image through exportTo with EncodeParams and inspect the written segments.
 * Failure tests check the exception type and message for unknown data and for an out-of-bounds
 * pixel request.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.errors2.CacheRuntimeException;
import app.file.ByteSink;
import app.image.jpeg.thumb.JpegImage;
import app.lib.core.internal.failures.IoFailure;
import image.jpeg.TiffDataType;
import psd.error.ArgumentException;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Image loading picks the reader by the data's own header and reads each format's header fields in
 * that format's byte order: TIFF and EXIF by their byte-order mark, GIF and BMP little-endian; a
 * one-component JPEG is grey. The images are made with the JDK's ImageIO; JPEG pixels are compared with a small tolerance.
 */
public class ImageLoadTest {
    /**
     * Opaque ARGB colours, with alpha 0xFF.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tiffIsReadInEitherByteOrder() throws Exception {
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            File file = folder.newFile();
            // newFile only supplies a unique path; removing the empty file leaves the TIFF writer
            // to create it.
            file.delete();
            ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
            IIOMetadata stream = writer.getDefaultStreamMetadata(null);
            IIOMetadataNode byteOrder = new IIOMetadataNode("ByteOrder");
            byteOrder.setAttribute("value", order.toString());
            IIOMetadataNode tree = new IIOMetadataNode(stream.getNativeMetadataFormatName());
            tree.appendChild(byteOrder);
            // Merging a native ByteOrder node set to the enum's name makes the TIFF writer use
            // that byte order.
            stream.mergeTree(stream.getNativeMetadataFormatName(), tree);
            try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
                writer.setOutput(out);
                writer.write(stream, new IIOImage(stripes(300, 2), null, null), null);
            }
            assertEquals(order == ByteOrder.BIG_ENDIAN ? 'M' : 'I', Files.readAllBytes(file.toPath())[0]);
            assertStripes(Image2.loadFromFile(file.getPath()));
        }
    }

    @Test
    public void gifAndBmpHeadersAreLittleEndian() throws Exception {
        // 300 x 2 reads as 11265 x 512 when taken big-endian; BMP rows are stored bottom-up
        assertStripes(load(encode(stripes(300, 2), "gif")));
        // assertStripes checks the red and blue top row, so a BMP loaded upside down would fail.
        assertStripes(load(encode(stripes(300, 2), "bmp")));
    }

    @Test
    public void pngPaletteTakesTransparencyFromItsTable() throws Exception {
        // Entry 0 is opaque red, entry 1 opaque green and entry 2 blue with alpha 0; PNG keeps
        // these alphas in its transparency table.
        IndexColorModel palette = new IndexColorModel(8, 3, new byte[] {(byte) 255, 0, 0},
                new byte[] {0, (byte) 255, 0}, new byte[] {0, 0, (byte) 255}, new byte[] {(byte) 255, (byte) 255, 0});
        BufferedImage image = new BufferedImage(3, 1, BufferedImage.TYPE_BYTE_INDEXED, palette);
        image.getRaster().setSamples(0, 0, 3, 1, 0, new int[] {0, 1, 2});
        int[] pixels = pixels(load(encode(image, "png")));
        assertEquals(RED, pixels[0]);
        assertEquals(GREEN, pixels[1]);
        // Only the alpha of the transparent pixel is checked.
        assertEquals(0, pixels[2] >>> 24);
    }

    @Test
    public void pngAlphaChannelIsKept() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0x80FF0000);
        image.setRGB(1, 0, BLUE);
        int[] pixels = pixels(load(encode(image, "png")));
        // An exact match shows the half-transparent red is neither premultiplied nor flattened.
        assertEquals(0x80FF0000, pixels[0]);
        assertEquals(BLUE, pixels[1]);
    }

    @Test
    public void jpegWithExifInsteadOfJfifIsReadInEitherByteOrder() throws Exception {
        byte[] jfif = encode(halves(), "jpeg");
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            // the APP0 JFIF segment becomes an APP1 "Exif" segment: Make "Cam", Orientation 6
            ByteBuffer tiff = ByteBuffer.allocate(38).order(order);
            tiff.put(order == ByteOrder.BIG_ENDIAN ? new byte[] {'M', 'M'} : new byte[] {'I', 'I'}).putShort((short) 42).putInt(8);
            tiff.putShort((short) 2);
            // The four bytes of Cam and its terminator fit in the entry's value field, so no
            // offset is needed.
            tiff.putShort((short) 271).putShort((short) 2).putInt(4).put(new byte[] {'C', 'a', 'm', 0});
            // A SHORT value sits in the first two bytes of the four-byte field, padded with zero.
            tiff.putShort((short) 274).putShort((short) 3).putInt(1).putShort((short) 6).putShort((short) 0);
            tiff.putInt(0);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // APP1 length 46 counts its own two length bytes, the six-byte Exif header and the 38
            // TIFF bytes.
            jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 46, 'E', 'x', 'i', 'f', 0, 0});
            jpeg.write(tiff.array());
            // Skips the SOI and the segment right after it, the JFIF APP0, and copies everything
            // from there on.
            int afterApp0 = 2 + segmentLength(jfif, 2);
            jpeg.write(jfif, afterApp0, jfif.length - afterApp0);

            Image2 image = load(jpeg.toByteArray());
            assertHalves(image);
            String make = null;
            int orientation = 0;
            // Tag 271 is Make and tag 274 is Orientation; the loaded JPEG exposes its Exif entries
            // through this table.
            for (TiffDataType entry : ((JpegImage) image).getEncoder().getDcTable().getAllEntries()) {
                if (entry.getTagId() == 271) {
                    make = (String) entry.getValue();
                } else if (entry.getTagId() == 274) {
                    orientation = ((int[]) entry.getValue())[0];
                }
            }
            assertEquals("Cam", make);
            assertEquals(6, orientation);
        }
    }

    @Test
    public void oneComponentJpegIsGrey() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        // The top eight rows are black and the bottom eight white.
        image.getRaster().setSamples(0, 0, 16, 8, 0, new int[16 * 8]);
        int[] white = new int[16 * 8];
        Arrays.fill(white, 255);
        image.getRaster().setSamples(0, 8, 16, 8, 0, white);
        int[] pixels = pixels(load(encode(image, "jpeg")));
        // The first and last pixels come from the black and white halves; assertNear allows for
        // JPEG loss.
        assertNear(0xFF000000, pixels[0]);
        assertNear(0xFFFFFFFF, pixels[16 * 16 - 1]);
    }

    @Test
    public void losslessJpegIsDecodedWithItsPredictor() throws Exception {
        // 2 x 2 grey, SOF3, one Huffman table (difference category 0 is "0", category 1 is "10"),
        // predictor 1 (left): rows 128, 129 code as 0, 10 1 for each row
        int[] segments = {0xFF, 0xD8, 0xFF, 0xC3, 0, 11, 8, 0, 2, 0, 2, 1, 1, 0x11, 0,
            0xFF, 0xC4, 0, 21, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
            0xFF, 0xDA, 0, 8, 1, 1, 0, 1, 0, 0, 0x55, 0xFF, 0xD9};
        byte[] jpeg = new byte[segments.length];
        for (int i = 0; i < jpeg.length; i++) {
            jpeg[i] = (byte) segments[i];
        }
        // Each row decodes to 128 then 129, so grey 0x80 and 0x81 repeat on both rows, with opaque
        // alpha.
        assertArrayEquals(new int[] {0xFF808080, 0xFF818181, 0xFF808080, 0xFF818181}, pixels(load(jpeg)));
    }

    @Test
    public void losslessJpegExportReadsBackExactly() throws Exception {
        // Going through PNG gives an image with exact pixels to compare against.
        Image2 image = load(encode(stripes(300, 2), "png"));
        EncodeParams lossless = new EncodeParams();
        // compression 2 is lossless (SOF3), colour type 4 is RGB
        lossless.setRestartInterval(2);
        lossless.setStride(4);
        ByteSink out = new ByteSink();
        image.exportTo(out, lossless, image.getBounds3());
        byte[] jpeg = out.toByteArray();
        int frame = 2;
        // Steps from just after the SOI over DHT and APPn segments until the first other marker,
        // which must be the frame header.
        while ((jpeg[frame + 1] & 0xFF) == 0xC4 || (jpeg[frame + 1] & 0xF0) == 0xE0) {
            frame += segmentLength(jpeg, frame);
        }
        // 0xC3 is SOF3, the lossless frame type.
        assertEquals(0xC3, jpeg[frame + 1] & 0xFF);
        // Exact equality, with no tolerance, is the lossless check.
        assertArrayEquals(pixels(image), pixels(load(jpeg)));
    }

    @Test
    public void jpegExportRefusesADescriptionLongerThanItsSegmentHolds() throws Exception {
        // the segment length is 16 bits and counts its own two bytes, so 65533 bytes is the most
        Image2 image = load(encode(stripes(300, 2), "png"));
        EncodeParams params = new EncodeParams();
        // 65533 characters exactly fill the segment and must export; one more must fail.
        params.setComment(new String(new char[65533]).replace('\0', 'a'));
        image.exportTo(new ByteSink(), params, image.getBounds3());
        params.setComment(params.getComment() + "a");
        try {
            image.exportTo(new ByteSink(), params, image.getBounds3());
            fail();
        } catch (RuntimeException expected) {
            // The overflow reaches the caller as a RuntimeException wrapping a
            // CacheRuntimeException.
            assertTrue(expected.getCause() instanceof CacheRuntimeException);
        }
    }

    @Test
    public void tiffJpegStripIsDecodedWithTheJpegTablesTag() throws Exception {
        // the JPEG's quantisation and Huffman tables go to tag 347; the strip keeps the rest
        byte[] jpeg = encode(halves(), "jpeg");
        ByteArrayOutputStream tables = new ByteArrayOutputStream(), strip = new ByteArrayOutputStream();
        tables.write(jpeg, 0, 2);
        strip.write(jpeg, 0, 2);
        int at = 2;
        // Walks the segments up to SOS: DQT and DHT go to the tables stream, APP0 is dropped, and
        // everything else goes to the strip.
        for (int marker; (marker = jpeg[at + 1] & 0xFF) != 0xDA; at += segmentLength(jpeg, at)) {
            if (marker == 0xDB || marker == 0xC4) {
                tables.write(jpeg, at, segmentLength(jpeg, at));
            } else if (marker != 0xE0) {
                strip.write(jpeg, at, segmentLength(jpeg, at));
            }
        }
        // SOS, the entropy-coded data and EOI go to the strip unchanged.
        strip.write(jpeg, at, jpeg.length - at);
        // EOI closes the tables-only stream.
        tables.write(0xFF);
        tables.write(0xD9);
        // data = 8 header bytes + 2 for the count + 10 entries of 12 + 4 for the next-IFD offset =
        // 134; the three BitsPerSample shorts (6 bytes) go there, the tables follow them and the
        // strip follows the tables.
        int data = 8 + 2 + 10 * 12 + 4, stripAt = data + 6 + tables.size();
        ByteBuffer tiff = ByteBuffer.allocate(stripAt + strip.size());
        tiff.put(new byte[] {'M', 'M'}).putShort((short) 42).putInt(8).putShort((short) 10);
        // Entries are in ascending tag order; a SHORT value in a big-endian entry sits in the high
        // half of the four-byte field, hence << 16. Compression 7 is JPEG, photometric 6 is YCbCr,
        // and tag 347 holds the tables with type UNDEFINED.
        int[][] entries = {{256, 3, 1, 16 << 16}, {257, 3, 1, 16 << 16}, {258, 3, 3, data}, {259, 3, 1, 7 << 16},
            {262, 3, 1, 6 << 16}, {273, 4, 1, stripAt}, {277, 3, 1, 3 << 16}, {278, 3, 1, 16 << 16},
            {279, 4, 1, strip.size()}, {347, 7, tables.size(), data + 6}};
        for (int[] entry : entries) {
            tiff.putShort((short) entry[0]).putShort((short) entry[1]).putInt(entry[2]).putInt(entry[3]);
        }
        // After the zero next-IFD offset come the three 8s at data, then the tables at data + 6,
        // then the strip at stripAt.
        tiff.putInt(0).putShort((short) 8).putShort((short) 8).putShort((short) 8).put(tables.toByteArray()).put(strip.toByteArray());
        assertHalves(load(tiff.array()));
    }

    @Test
    public void dataOfNoKnownFormatIsRefused() {
        try {
            // Sixteen bytes that start with no known image signature.
            load(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
            fail();
        } catch (IoFailure expected) {
            assertTrue(expected.getMessage().startsWith("Cannot open an image"));
        }
    }

    @Test
    public void pixelsOfAnAreaOutsideTheImageAreRefused() throws Exception {
        Image2 image = load(encode(stripes(300, 2), "png"));
        try {
            ((AbstractRasterImage) image).getPixelArray(new Rect2(300, 0, 10, 2));
            fail();
        } catch (ArgumentException expected) {
            assertTrue(expected.getMessage().contains("no common processing area"));
        }
    }

    private static Image2 load(byte[] bytes) {
        // Wraps the bytes in a ByteSink so loading goes through the stream path rather than a
        // file.
        return Image2.load(new ByteSink(bytes));
    }

    private static byte[] encode(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when it finds no writer, which would otherwise leave an
        // empty array.
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    private static int segmentLength(byte[] jpeg, int at) {
        // The two big-endian length bytes after the marker count themselves, so adding 2 for the
        // marker gives the distance to the next segment.
        return 2 + ((jpeg[at + 2] & 0xFF) << 8 | jpeg[at + 3] & 0xFF);
    }

    private static int[] pixels(Image2 image) {
        // Reading the whole bounds gives one int per pixel in row order, which assertStripes
        // relies on.
        return ((AbstractRasterImage) image).getPixelArray(image.getBounds3());
    }

    /** Top row red then blue, the rows below green. */
    private static BufferedImage stripes(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // With width 300, x below 150 is red and the rest is blue.
                image.setRGB(x, y, y > 0 ? GREEN : x < width / 2 ? RED : BLUE);
            }
        }
        return image;
    }

    private static void assertStripes(Image2 image) {
        assertEquals(300, image.getWidth());
        assertEquals(2, image.getHeight());
        int[] pixels = pixels(image);
        assertEquals(RED, pixels[0]);
        // Index 299 is the last pixel of the top row, and 300 is the first of the second row.
        assertEquals(BLUE, pixels[299]);
        assertEquals(GREEN, pixels[300]);
    }

    /** 16 x 16, the top half red and the bottom half blue. */
    private static BufferedImage halves() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, y < 8 ? RED : BLUE);
            }
        }
        return image;
    }

    private static void assertHalves(Image2 image) {
        assertEquals(16, image.getWidth());
        assertEquals(16, image.getHeight());
        int[] pixels = pixels(image);
        // Only the top-left and bottom-right pixels are checked, far from the red-blue edge.
        assertNear(RED, pixels[0]);
        assertNear(BLUE, pixels[16 * 16 - 1]);
    }

    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Compares each of the four 8-bit channels, alpha included, and allows a difference of
            // up to 8; the failure message shows the actual value in hex.
            int difference = Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF));
            assertTrue(Integer.toHexString(actual), difference <= 8);
        }
    }
}
