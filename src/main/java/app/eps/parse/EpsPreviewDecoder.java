/*
 * Reads the raster preview embedded in EPS text: parseBinary passes each line to parsePreviewLine,
 * then to parseDscComment, and stops at the first line neither claims. The three fields carry
 * state between these calls, so reset must run before a decoder is reused, and every error path
 * resets before throwing. BeginPreview values size the payload, hex comment lines fill it,
 * EndPreview reduces it to one bit per pixel, and buildImage turns those bits into two-colour
 * pixels.
 */
package app.eps.parse;

import image.resource.buffer.BufferedResource;
import app.file.ByteSink;
import app.file.LineReader;
import app.file.ByteStream;
import app.array2.Convert;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections.BitVector;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import image.jpeg.MultiFrameImage;
import app.codec.payload.ImageBase;
import app.codec.payload.PayloadNode;

public class EpsPreviewDecoder extends AbstractEpsParser {

    public static final byte[] MAGIC_BYTES = new byte[] { '%', '!' };
    /**
     * Count of hex data lines consumed since BeginPreview; it must equal the declared line count at
     * EndPreview.
     */
    private int hexLines = 0;
    /** Count of payload bytes written since BeginPreview; the next line's bytes start here. */
    private long hexBytes = 0;
    private boolean inPreview = false;
    private boolean previewEnded = false;

    /**
     * Parses a line of the EPSI preview section into {@code imageInfo}.
     *
     * @return {@code true} for the BeginPreview line and the hex data lines
     */
    private boolean parsePreviewLine(String rawLine, PayloadNode imageInfo) {
        // Only the first four space-separated values are used and extras are ignored. The first
        // (setOffset) is read back as width, the second (setFlags) as height, the third (setMode)
        // as bits per pixel and the fourth (setSize) as the expected hex line count.
        if (!inPreview && StringUtils2.startsWith(rawLine, "%%BeginPreview:")) {
            String[] components = StringUtils2.splitChar(StringUtils2.trim(StringUtils2.replace(rawLine, "%%BeginPreview:", "")),
                    ' ');
            if (components.length < 4) {
                reset();
                throw new ArgumentException(StringUtils2.concatStrings("BeginPreview arguments are not valid. BeginPreview line: ", rawLine));
            }
            for (int i = 0; i < components.length; i++)
                switch (i) {
                case 0:
                    imageInfo.setOffset(NumberOps.parseInt(StringUtils2.trim(components[i])));
                    break;
                case 1:
                    imageInfo.setFlags(NumberOps.parseInt(StringUtils2.trim(components[i])));
                    break;
                case 2:
                    imageInfo.setMode(NumberOps.parseInt(StringUtils2.trim(components[i])));
                    break;
                case 3:
                    imageInfo.setSize(NumberOps.parseInt(StringUtils2.trim(components[i])));
                    break;
                }
            int bitDepth = imageInfo.getMode();
            int width = imageInfo.getOffset();
            int height = imageInfo.getFlags();
            // Zero width or height passes and yields an empty payload; a depth of at least 1 is
            // required, since it divides the size limit below and the bit grouping at EndPreview.
            if (width < 0 || height < 0 || bitDepth < 1) {
                reset();
                throw new ArgumentOutOfRangeException(StringUtils2.concatStrings("BeginPreview dimensions are not valid. BeginPreview line: ", rawLine));
            }
            // Computed in long so a product beyond the int range is caught by the check below
            // instead of wrapping.
            long unitCount = (long) height * width;
            if (unitCount > Integer.MAX_VALUE || unitCount > (long) Integer.MAX_VALUE * 8 / bitDepth) {
                reset();
                throw new ArgumentOutOfRangeException(StringUtils2.concatStrings("BeginPreview dimensions are too large. BeginPreview line: ", rawLine));
            }
            // Rounded up to whole bytes: 100 by 3 pixels at depth 1 is 300 bits, 37 bytes with
            // remainder 4, so 38 bytes.
            long bitCount = bitDepth * unitCount;
            long byteCount = bitCount / 8;
            if (bitCount % 8 > 0)
                byteCount++;
            if (byteCount > Integer.MAX_VALUE) {
                reset();
                throw new ArgumentOutOfRangeException(StringUtils2.concatStrings("BeginPreview dimensions are too large. BeginPreview line: ", rawLine));
            }
            byte[] imagePayload = new byte[(int) byteCount];
            imageInfo.setPayload(imagePayload);
            inPreview = true;
            return true;
        } else if (inPreview && !previewEnded && !StringUtils2.startsWith(rawLine, "%!") && !StringUtils2.startsWith(rawLine, "%%")
                && StringUtils2.startsWith(rawLine, "%")) {
            // Removes every percent sign, not only the leading one, then trims.
            String encodedLine = StringUtils2.trim(StringUtils2.replace(rawLine, "%", StringUtils2.Empty));
            int encodedLineLength = encodedLine.length();
            if (encodedLineLength > 0xff) {
                reset();
                throw new ArgumentOutOfRangeException(
                        StringUtils2.concatStrings("Hex string length max value is 255, actual is ", NumberOps.toRadixString(encodedLineLength)));
            }
            // Places the line after all bytes written by earlier lines: after two 80-character
            // lines, a third 80-character line starts at byte 80 and fills bytes 80 to 119.
            long dataStart = hexBytes;
            byte[] imagePayload = imageInfo.getPayload();
            if (imagePayload == null || dataStart + (encodedLineLength + 1) / 2 > imagePayload.length) {
                reset();
                throw new ArgumentOutOfRangeException("Preview data exceeds the size given in BeginPreview");
            }
            int dataOffet = (int) dataStart;
            for (int i = 0; i < encodedLineLength; i += 2) {
                imagePayload[i / 2 + dataOffet] = Convert.toByteFromStringRadix(StringUtils2.substring(encodedLine, i, 2),16);
            }
            hexLines++;
            hexBytes += (encodedLineLength + 1) / 2;
            return true;
        }
        // Reached only when neither branch above claimed the line; the line count is compared
        // before inPreview is checked. Even on success this returns false, so the caller next
        // offers the line to parseDscComment.
        if (StringUtils2.startsWith(rawLine, "%%EndPreview")) {
            if (hexLines != imageInfo.getSize3()) {
                reset();
                throw new ArgumentException("Lines count provided for BeginPreview and actual lines count are not equal");
            }
            if (!inPreview) {
                reset();
                throw new ArgumentException("BeginPreview and EndPreview sections should correspond and contain valid info");
            }
            previewEnded = true;

            // At depth 1 the payload is used as is, one bit per pixel.
            if (imageInfo.getMode()==1) {
                imageInfo.setData(imageInfo.getPayload());
                imageInfo.setOwner(new BitVector(imageInfo.getData()));
            } else {
                // keep one bit per pixel: the last bit of each depth-sized group
                int chunkSize = imageInfo.getMode();
                // Example: depth 4 over a 2-byte payload gives 16 bits and 4 pixels, taken from
                // bits 3, 7, 11 and 15; trailing bits that do not fill a whole group are dropped.
                int chunkWaterMark = chunkSize - 1;

                BitVector bitSolely = new BitVector(imageInfo.getPayload());
                int dataSize = bitSolely.getLength() / chunkSize;
                boolean[] result = new boolean[dataSize];
                for (int readPos = 0; readPos < dataSize * chunkSize; readPos += chunkSize) {
                    int newPos = readPos / chunkSize;
                    result[newPos] = bitSolely.get(readPos + chunkWaterMark);
                }

                imageInfo.setOwner(new BitVector(result));
                int byteCount = dataSize / 8;
                byte[] newData =new byte[dataSize % 8 > 0 ? byteCount + 1 : byteCount];
                imageInfo.setData(newData);
                imageInfo.getOwner().copyBytesInto(newData,0);
            }
        } else if (inPreview && !previewEnded && StringUtils2.startsWith(rawLine, "%") && StringUtils2.startsWith(rawLine, "%%")) {
            // DSC comments inside the preview section are left to the caller
        }
        return false;
    }

    @Override
    public byte[] getMagicBytes() {
        return MAGIC_BYTES;
    }

    public AbstractRasterImage buildImage(PayloadNode imageInfo) {
        int width=imageInfo.getOffset();
        int height = imageInfo.getFlags();
        BitVector data = new BitVector(imageInfo.getOwner());
        int[] buffer=new int[width*height];
        int fillColor = Color2.black();
        int lineColor = Color2.white();
        for(int x=0;x<width;x++) for(int y=0;y<height;y++){
            // Pixels are read row by row from consecutive bits with no per-row padding: with width
            // 3, pixel (2, 1) is bit 5. Set bits take the foreground colour, clear bits the
            // background.
            int index=y*width+x;
            if(data.get(index)) buffer[index] =   fillColor;
            else buffer[index] = lineColor;
        }

        ByteSink sink = new ByteSink();
        BufferedResource resource = new BufferedResource(sink);
        AbstractRasterImage display = TypeUtil.cast(Image2.createFromOptions(new StreamHolder(this, 0, resource), width, height),
                MultiFrameImage.class);
        display.visit(display.getBounds(),buffer);
        return display;
    }

    @Override
    protected final ImageBase parseBinary(ByteStream io) {
        PayloadNode imageInfo=PayloadNode.create(false);

        LineReader re = new LineReader(io);

        // A preview line is consumed first, then a DSC comment; an unclaimed line before any
        // preview means the stream has no preview and yields null, while any other unclaimed line
        // ends the scan.
        for (String line; (line = re.readLine())!=null;) {
            if (parsePreviewLine(line, imageInfo))
                continue;
            else if (parseDscComment(line, imageInfo))
                continue;
            else if (!inPreview && !previewEnded)
                return null;
            else {
                break;
            }
        }

        // Without a header from the DSC comments no image is returned, whatever preview was read.
        if (StringUtils2.isNullOrEmpty(imageInfo.getHeader())) return null;

        // The flags are saved before reset clears them; they differ only when BeginPreview was
        // seen without EndPreview, which is rejected after the state is already cleared.
        boolean temp2 = inPreview, temp3 = previewEnded;
        reset();
        if (temp2 != temp3) {
            throw new ArgumentException("BeginPreview and EndPreview sections should correspond and contain valid info");
        }

        return imageInfo;
    }

    @Override
    public void reset() {
        // Base state is cleared first, then this decoder's line count and preview flags, so the
        // next stream starts outside any preview.
        super.reset();
        hexLines = 0;
        hexBytes = 0;
        inPreview = false;
        previewEnded = false;
    }

}
