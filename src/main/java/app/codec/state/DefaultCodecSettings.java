/*
 * The JPEG 2000 codestream encoder that PngEncoder (the JP2 box writer) and GifFrame drive in the
 * order create, setupEncoder (initialize), startCompress (writeImageData), encode (writeHeader)
 * and endCompress (writeTrailer). setupEncoder keeps the parameters and the image; the coding
 * itself is handed to the served JPEG 2000 writer, which writes the whole codestream, from SOC to
 * EOC, in one go. encode writes it, and endCompress writes it when no encode call came between,
 * so the codestream lands in the stream exactly once, at the position startCompress was given.
 *
 * The parameters are read as the encoder's defaults lay them out (CalendarDate.newDefault): the
 * resolution count in getPrecisionBits (6), the code-block width and height in getSampleCount and
 * getLimit (64), the layer count in getSampleIndex and the layers' compression ratios in
 * getSamples, where 0 or 1 means lossless. Each image block is one component: getWidth by
 * getRight samples in getValues, row by row, getCols bits deep and signed when getRows is set.
 */
package app.codec.state;

import app.calendar.core.Block;
import app.calendar.core.BlockSet;
import app.calendar.core.CalendarDate;
import app.file.ByteStream;
import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;
import psd.error.ArgumentException;
import psd.error.NotSupportedException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DefaultCodecSettings {
    /**
     * The parameters and the image of the last setupEncoder call; both stay null until then.
     */
    private CalendarDate parameters;
    private BlockSet image;
    /**
     * Set by startCompress, and cleared once the codestream has been written.
     */
    private BlockSet pending;

    public static DefaultCodecSettings create() {
        return new DefaultCodecSettings();
    }

    /**
     * Keeps the parameters and the image. Returns without changing anything when any argument is
     * null, as PngEncoder.initialize does.
     */
    public static void setupEncoder(DefaultCodecSettings settings, CalendarDate parameters, BlockSet image) {
        if (settings == null || parameters == null || image == null) {
            return;
        }
        settings.parameters = parameters;
        settings.image = image;
    }

    public static void initialize(DefaultCodecSettings settings, CalendarDate parameters, BlockSet image) {
        setupEncoder(settings, parameters, image);
    }

    /**
     * Takes the image whose codestream encode or endCompress writes; setupEncoder must have run.
     */
    public static boolean startCompress(DefaultCodecSettings settings, BlockSet image, ByteStream stream) {
        if (settings == null || image == null || stream == null) {
            return false;
        }
        if (settings.parameters == null) {
            throw new IllegalStateException("The encoder has not been set up.");
        }
        settings.pending = image;
        return true;
    }

    public static boolean writeImageData(DefaultCodecSettings settings, BlockSet image, ByteStream stream) {
        return startCompress(settings, image, stream);
    }

    public static boolean encode(DefaultCodecSettings settings, ByteStream stream) {
        if (settings == null || stream == null) {
            return false;
        }
        if (settings.pending == null) {
            throw new IllegalStateException("Compression has not been started.");
        }
        settings.writeCodestream(stream);
        return true;
    }

    public static boolean writeHeader(DefaultCodecSettings settings, ByteStream stream) {
        return encode(settings, stream);
    }

    public static boolean endCompress(DefaultCodecSettings settings, ByteStream stream) {
        if (settings == null || stream == null) {
            return false;
        }
        if (settings.pending != null) {
            settings.writeCodestream(stream);
        }
        return true;
    }

    public static boolean writeTrailer(DefaultCodecSettings settings, ByteStream stream) {
        return endCompress(settings, stream);
    }

    private void writeCodestream(ByteStream stream) {
        BufferedImage picture = toImage(pending);
        J2KImageWriteParam param = new J2KImageWriteParam();
        param.setWriteCodeStreamOnly(true);
        param.setNumDecompositionLevels(Math.max(0, parameters.getPrecisionBits() - 1));
        param.setCodeBlockSize(new int[]{parameters.getSampleCount(), parameters.getLimit()});
        // The last layer's ratio sets the rate: bits per pixel are the bits of all components
        // divided by the ratio, so three 8-bit components at ratio 20 give 1.2.
        int layers = parameters.getSampleIndex();
        float ratio = layers > 0 ? parameters.getSamples()[layers - 1] : 0;
        if (ratio > 1) {
            param.setLossless(false);
            param.setEncodingRate(picture.getColorModel().getPixelSize() / ratio);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageWriter writer = new J2KImageWriterSpi().createWriterInstance(null);
            try (ImageOutputStream output = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(output);
                writer.write(null, new IIOImage(picture, null, null), param);
            } finally {
                writer.dispose();
            }
        } catch (IOException e) {
            throw new IllegalStateException("JPEG 2000 encoding failed: " + e.getMessage(), e);
        }
        byte[] codestream = out.toByteArray();
        stream.write(codestream, 0, codestream.length);
        pending = null;
    }

    /**
     * One band per block: 1 gray, 2 gray and alpha, 3 RGB, 4 RGB and alpha; every block must
     * have the size of the first.
     */
    private static BufferedImage toImage(BlockSet image) {
        Block[] blocks = image.getBlocks();
        int count = (int) image.getCount();
        if (count < 1 || count > 4) {
            throw new NotSupportedException("Unsupported number of components: " + count);
        }
        int width = (int) blocks[0].getWidth();
        int height = (int) blocks[0].getRight();
        int[] bits = new int[count];
        int depth = 0;
        for (int i = 0; i < count; i++) {
            if (blocks[i].getRows() != 0) {
                throw new NotSupportedException("Signed components are not supported.");
            }
            if (blocks[i].getWidth() != width || blocks[i].getRight() != height) {
                throw new ArgumentException("All components must have the same size.", "image");
            }
            bits[i] = (int) blocks[i].getCols();
            depth = Math.max(depth, bits[i]);
        }
        boolean alpha = count == 2 || count == 4;
        ColorSpace space = ColorSpace.getInstance(count >= 3 ? ColorSpace.CS_sRGB : ColorSpace.CS_GRAY);
        ComponentColorModel model = new ComponentColorModel(space, bits, alpha, false,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE,
                depth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        for (int i = 0; i < count; i++) {
            raster.setSamples(0, 0, width, height, i, blocks[i].getValues());
        }
        return new BufferedImage(model, raster, false, null);
    }
}
