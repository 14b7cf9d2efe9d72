/*
 * Converts between BufferedImage objects and BMP bytes, and between those bytes and a compact
 * icon-entry row layout. The constructor encodes an image into a complete BMP file held in data.
 * It picks an indexed palette, 32-bit bit fields, an embedded PNG or JPEG stream, or 24-bit rows,
 * depending on alpha and the color model. The read methods instead rebuild data from a DIB that
 * has no file header, by prefixing a 14-byte file header. getImage decodes lazily: it tries
 * ImageIO first, then decodeBitmap, which dispatches on the compression code to createPackedImage
 * or createDirectImage and re-encodes raw results through PNG. data and length are shared by all
 * methods: length excludes the 14 file-header bytes, and writeIcoEntry and estimateSize need both
 * image and data to be set.
 */
package app.image.bmp;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

import app.colormap.ByteCodec;
import app.errors.MappingException;

/**
 * BMP 图片。
 * <p>支持从 Java 图像编码为 BMP 数据，或从 BMP 数据解码为 Java 图像。
 */
public final class BmpImage {
    /**
     * 对应的 Java 图像。
     *
     * @see #getImage()
     * @see #setImage
     */
    private BufferedImage image;

    /**
     * BMP 文件数据。
     * <p>包括文件头、调色板、图像数据。
     */
    private byte[] data;

    /**
     * BMP 文件数据的有效长度（不含 14 字节文件头）。
     */
    private int length;

    /**
     * 哈希代码。
     *
     * @see #hashCode
     */
    private int hashCache = 0;

    /**
     * 创建空的 BMP 图像。
     */
    public BmpImage() {
    }

    /**
     * 使用一个 Java 图像进行构造，并编码为 BMP 数据。
     *
     * @param i               传入的图像
     * @param useJavaEncoding 无透明度时是否尝试以 JPEG/PNG 编码
     * @param type            不为 null 时，第一个元素返回所用的压缩类型
     */
    public BmpImage(BufferedImage i, boolean useJavaEncoding, int[] type) throws MappingException {
        // The image is stored first because writeInfoHeader reads its width and height. Every
        // branch below allocates data at its final size before calling writeFileHeader, which
        // records data.length as the file size.
        image = i;

        ColorModel colorModel = image.getColorModel();

        int compression;
        int bufferSize;
        int bpp, bytesPerLine;
        // pos is the write cursor for palette or embedded bytes; 54 is the 14-byte file header
        // plus a 40-byte info header, so it starts right after a plain header.
        int pos = 54;

        // Images with alpha take one of two layouts: an indexed palette when the pixel size is at
        // most 8 bits, otherwise 32-bit bit fields behind a 108-byte header.
        if (colorModel.hasAlpha()) {
            if (colorModel instanceof IndexColorModel
                    && ((IndexColorModel) colorModel).getPixelSize() <= 8) {

                IndexColorModel indexColorModel = (IndexColorModel) colorModel;
                bpp = indexColorModel.getPixelSize();
                // Depths 1 and 2 are kept as they are; 3 and 4 become 4, and 5 to 8 become 8, so
                // each pixel takes a power-of-two slot inside a byte.
                if (bpp > 2) {
                    if (bpp <= 4) {  // 3, 4 Bpp -> 4 Bpp (16 个颜色)
                        bpp = 4;
                    } else {  // 5-8 Bpp -> 8 Bpp (256 个颜色)
                        bpp = 8;
                    }
                }
                int colorCount = 1 << bpp;
                // Rows are padded to a 32-bit boundary: width 10 at 4 bits gives (40 + 31) / 32 *
                // 4 = 8 bytes per row.
                bytesPerLine = (image.getWidth() * bpp + 31) / 32 * 4;
                bufferSize = bytesPerLine * image.getHeight();
                // The palette always holds 1 << bpp four-byte entries after the 54 header bytes,
                // e.g. 16 * 4 + 54 = 118 at 4 bits.
                int dataOffset = (colorCount * 4) + 54;

                data = new byte[dataOffset + bufferSize];
                writeFileHeader(dataOffset);
                // 此处信息头的位深度写为 0
                writeInfoHeader(40, 0, 0, bufferSize, 0, 0);

                // 调色板按 BGRA 写入
                for (int c = 0; c < colorCount; c++) {
                    data[pos++] = (byte) indexColorModel.getBlue(c);
                    data[pos++] = (byte) indexColorModel.getGreen(c);
                    data[pos++] = (byte) indexColorModel.getRed(c);
                    data[pos++] = (byte) indexColorModel.getAlpha(c);
                }

                Raster raster = image.getRaster();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();

                // Rows are written top to bottom, matching the negative height stored by
                // writeInfoHeader; pad bytes at the end of each row stay zero from allocation.
                for (int h = 0; h < imageHeight; h++) {
                    int base = dataOffset + bytesPerLine * h;

                    int shift = 0;
                    byte bit = 0;

                    // Pixels fill each byte from its low bits upward. At 4 bits, pixels a and b
                    // form a | b << 4. When c arrives, shift is 8, so that byte is flushed first
                    // and c starts the next one.
                    for (int w = 0; w < imageWidth; w++) {
                        byte color = (byte) raster.getSample(w, h, 0);
                        if (shift >= 8) {
                            data[base] = bit;
                            shift = 0;
                            bit = 0;
                            base++;
                        }
                        bit |= color << shift;
                        shift += bpp;
                    }
                    // 如果当前字节未满，填入数组
                    if (shift > 0) {
                        data[base] = bit;
                    }
                }
                compression = 0;
            } else {
                // Compression 3 marks bit fields. Each pixel takes 4 bytes, so rows never need
                // padding, and pixel data starts after the 108-byte header at 14 + 108 = 122.
                compression = 3;

                bpp = 32;
                bytesPerLine = image.getWidth() * 4;
                bufferSize = bytesPerLine * image.getHeight();

                data = new byte[bufferSize + 122];

                writeFileHeader(122);
                writeInfoHeader(108, bpp, compression, bufferSize, 0, 0);

                // 红、绿、蓝、透明度掩码
                // 最后一个字段: 色彩空间类型 "Win "。
                ByteCodec.writeInt(data, 54, 0xff0000);
                ByteCodec.writeInt(data, 58, 0xff00);
                ByteCodec.writeInt(data, 62, 0xff);
                ByteCodec.writeInt(data, 66, 0xff000000);
                ByteCodec.writeInt(data, 70, 0x206E6957);

                // 其余色彩空间字段清零
                Arrays.fill(data, 74, 108, (byte) 0);

                // bufferSize is reused as the write cursor from offset 122. Each getRGB value goes
                // through the same writer as the masks above, so masks 0xff0000, 0xff00, 0xff and
                // 0xff000000 pick red, green, blue and alpha out of the ARGB value.
                bufferSize = 122;
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        ByteCodec.writeInt(data, bufferSize, image.getRGB(x, y));
                        bufferSize += 4;
                    }
                }
            }
        } else {
            // Without alpha, the image is first offered to ImageIO as an embedded stream, but only
            // when the caller allows it and a writer for that format is registered.
            boolean canUseJPEG = false;
            boolean canUsePNG = false;

            // 可写时尝试编码
            if (useJavaEncoding) {
                Iterator<ImageWriter> iterator;

                iterator = ImageIO.getImageWritersByFormatName("JPEG");
                canUseJPEG = iterator.hasNext();
                iterator = ImageIO.getImageWritersByFormatName("PNG");
                canUsePNG = iterator.hasNext();
            }
            byte[] encodedData = null;
            compression = 0;

            if (canUseJPEG || canUsePNG) {
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // PNG is chosen for indexed images, or when no JPEG writer exists; otherwise
                    // JPEG is used. Codes 5 and 4 mark the embedded format, and decodeBitmap hands
                    // both straight to ImageIO.
                    if (canUsePNG && (colorModel instanceof IndexColorModel || !canUseJPEG)) {
                        compression = 5;
                        ImageIO.write(image, "PNG", os);
                    } else {
                        compression = 4;
                        ImageIO.write(image, "JPEG", os);
                        compression = 4;
                    }
                    // Reached only when writing succeeds; an IOException leaves encodedData null,
                    // so one of the raw layouts below is built instead.
                    encodedData = os.toByteArray();
                } catch (IOException ignored) {
                }
            }

            if (encodedData == null) {
                // 查看原始图像数据所需的空间
                if (colorModel instanceof IndexColorModel
                        && ((IndexColorModel) colorModel).getPixelSize() <= 8) {

                    IndexColorModel indexColorModel = (IndexColorModel) colorModel;
                    bpp = indexColorModel.getPixelSize();
                    if (bpp > 2) {
                        if (bpp <= 4) {  // 3, 4 Bpp -> 4 Bpp (16 个颜色)
                            bpp = 4;
                        } else {  // 5-8 Bpp -> 8 Bpp (256 个颜色)
                            bpp = 8;
                        }
                    }
                    int colorCount = 1 << bpp;
                    bytesPerLine = (image.getWidth() * bpp + 31) / 32 * 4;
                    bufferSize = bytesPerLine * image.getHeight();
                    int dataOffset = (colorCount * 4) + 54;

                    data = new byte[dataOffset + bufferSize];
                    writeFileHeader(dataOffset);
                    // Unlike the alpha branch, this header records the real depth, and each
                    // palette entry's fourth byte is written as zero.
                    writeInfoHeader(40, bpp, compression, bufferSize, 0, 0);

                    // 调色板按 BGR0 写入
                    for (int c = 0; c < colorCount; c++) {
                        data[pos++] = (byte) indexColorModel.getBlue(c);
                        data[pos++] = (byte) indexColorModel.getGreen(c);
                        data[pos++] = (byte) indexColorModel.getRed(c);
                        data[pos++] = 0;
                    }

                    Raster raster = image.getRaster();
                    int imageWidth = image.getWidth();
                    int imageHeight = image.getHeight();

                    for (int h = 0; h < imageHeight; h++) {
                        int base = dataOffset + bytesPerLine * h;

                        int shift = 0;
                        byte bit = 0;

                        for (int w = 0; w < imageWidth; w++) {
                            byte color = (byte) raster.getSample(w, h, 0);
                            if (shift >= 8) {
                                data[base] = bit;
                                shift = 0;
                                bit = 0;
                                base++;
                            }
                            bit |= color << shift;
                            shift += bpp;
                        }
                        // 如果当前字节未满，填入数组
                        if (shift > 0) {
                            data[base] = bit;
                        }
                    }
                } else {
                    // Any other color model becomes 24-bit rows padded to 32 bits: width 3 gives 9
                    // pixel bytes, padded to (72 + 31) / 32 * 4 = 12.
                    bpp = 24;
                    bytesPerLine = (image.getWidth() * bpp + 31) / 32 * 4;
                    bufferSize = bytesPerLine * image.getHeight();

                    data = new byte[bufferSize + 54];

                    writeFileHeader(54);
                    writeInfoHeader(40, bpp, 0, bufferSize, 0, 0);

                    for (int y = 0; y < image.getHeight(); y++) {
                        // Each row restarts at its own padded offset, so the pad bytes between
                        // rows stay zero.
                        bufferSize = bytesPerLine * y + 54;
                        for (int x = 0; x < image.getWidth(); x++) {
                            int c = image.getRGB(x, y);
                            // getRGB returns ARGB, so the low byte is blue, the next green, then
                            // red: the blue-green-red order written here.
                            data[bufferSize++] = (byte) c;
                            data[bufferSize++] = (byte) (c >> 8);
                            data[bufferSize++] = (byte) (c >> 16);
                        }
                    }
                    compression = 0;
                }
            } else {
                // 使用编码数据
                data = new byte[encodedData.length + 54];
                // Embedded data follows a 54-byte header whose info header size is 54 - 14 = 40,
                // with depth 0 and the image-size field set to the encoded length.
                bufferSize = 54;
                writeFileHeader(bufferSize);
                writeInfoHeader(bufferSize - 14, 0, compression, encodedData.length, 0, 0);
                for (int i1 = 0; i1 < encodedData.length; i1++) {
                    data[pos++] = encodedData[i1];
                }
            }
        }
        // type[0] receives the same code that was chosen for the header.
        if (type != null) {
            type[0] = compression;
        }
        // length leaves out the 14-byte file header, so it equals the byte count that copyTo and
        // writeTo emit.
        length = data.length - 14;
    }

    /**
     * 创建 {@link BufferedImage} 通过已打包的字节位图数据。
     * <p>支持 8 位及以下、16、24、32 位深度。
     */
    private static BufferedImage createPackedImage(ColorModel cm, int Width, int Height, byte[] input, int offset, int bpp, int linesize) {
        // rh is the number of rows; the sign of Height only picks the scan direction below.
        int rh = Height >= 0 ? Height : -Height; // abs(Height)
        // The buffer size is the whole image with 16-bit-aligned rows: width 10 at 4 bits and 3
        // rows gives ((40 + 15) / 16) * 2 * 3 = 18. totalSampleCount works out to the same number,
        // because (4n + 3) / 4 is n.
        int swp_lineSize = ((Width * bpp + 15) / 16) * 2 * rh;
        int totalSampleCount = (((swp_lineSize << 2) + 3) / 4);
        byte[] swpData = new byte[totalSampleCount];
        int c1, lineSize, dst_pos;

        // 高度为正时数据自下而上存放
        if (Height > 0) {
            // For a positive height, reading starts at the last stored row and steps back one row
            // at a time, so swpData ends up with the top row first.
            offset += (rh - 1) * linesize;
            c1 = -linesize;
        } else {
            c1 = linesize;
        }
        if (bpp <= 8) {
            dst_pos = 0;
            // Up to 8 bits, each row's (Width * bpp + 7) / 8 packed bytes are copied unchanged and
            // back to back, dropping the source's 32-bit padding.
            lineSize = (Width * bpp + 7) / 8;
            for (int h = 0; h < rh; h++) {
                int src_pos = offset;
                for (int c3 = 0; c3 < lineSize; c3++) {
                    swpData[dst_pos++] = input[src_pos++];
                }
                offset += c1;
            }
        } else if (bpp == 16) {
            int w, h, src_pos;
            dst_pos = 0;
            for (h = 0; h < rh; h++) {
                src_pos = offset;
                for (w = 0; w < Width; w++) {
                    // 转换为大端序
                    swpData[dst_pos++] = input[src_pos + 1];
                    swpData[dst_pos++] = input[src_pos++];
                    src_pos++;
                }
                offset += c1;
            }
        } else if (bpp == 24) {
            // 转换 bgr 为 rgb
            int w, h, src_pos;
            dst_pos = 0;
            for (h = 0; h < rh; h++) {
                src_pos = offset;
                for (w = 0; w < Width; w++) {
                    swpData[dst_pos++] = input[2 + (src_pos)];
                    swpData[dst_pos++] = input[1 + (src_pos)];
                    swpData[dst_pos++] = input[(src_pos++)];
                    // src_pos already advanced by one, so adding 2 moves it to the next 3-byte
                    // pixel.
                    src_pos += 2;
                }
                offset += c1;
            }
        } else if (bpp == 32) {
            // 反转每像素的 4 个字节
            int w, h, src_pos;
            dst_pos = 0;
            for (h = 0; h < rh; h++) {
                src_pos = offset;
                for (w = 0; w < Width; w++) {
                    swpData[dst_pos++] = input[3 + (src_pos)];
                    swpData[dst_pos++] = input[2 + (src_pos)];
                    swpData[dst_pos++] = input[1 + (src_pos)];
                    swpData[dst_pos++] = input[(src_pos++)];
                    src_pos += 3;
                }
                offset += c1;
            }
        }

        // The bytes are wrapped in a raster built from the color model's compatible sample model,
        // so their layout must match how that model indexes Width by rh pixels.
        DataBufferByte dataBuffer = new DataBufferByte(swpData, totalSampleCount);
        SampleModel sampleModel = cm.createCompatibleSampleModel(Width, rh);
        WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, dataBuffer, null);
        return new BufferedImage(cm, raster, false, null);
    }

    /**
     * 创建 {@link BufferedImage} 通过直接颜色的位图数据。
     * <p>支持 8 位及以下、16、24、32 位，其他位深度返回 null。
     */
    private static BufferedImage createDirectImage(int Width, int Height, byte[] input, int offset, int bpp, int rMask, int gMask, int bMask, int aMask, int linesize) {
        // Alpha enters the DirectColorModel only when aMask is nonzero.
        boolean hasAlpha = aMask != 0;
        int rh = Height >= 0 ? Height : -Height; // abs(Height)
        int inputOffset, c1, typeLen;
        ColorModel cm;

        // 高度为正时数据自下而上存放
        if (Height > 0) {
            // As in createPackedImage, a positive height starts at the last stored row and steps
            // back by linesize per row.
            inputOffset = offset + (rh - 1) * linesize;
            c1 = -linesize;
        } else {
            inputOffset = offset;
            c1 = linesize;
        }

        if (hasAlpha) {
            cm = new DirectColorModel(bpp, rMask, gMask, bMask, aMask);
        } else {
            cm = new DirectColorModel(bpp, rMask, gMask, bMask);
        }

        // typeLen is the source byte step per pixel: 2 at 16 bits, 3 at 24 and 4 at 32.
        typeLen = bpp / 8;
        DataBuffer dataBuffer;

        // The buffer type chosen per depth (byte up to 8 bits, ushort at 16, int at 24 and 32)
        // matches the transfer type DirectColorModel uses for that pixel size, which its
        // compatible sample model expects.
        if (bpp <= 8) {
            int bufferSize = Width * rh;
            int intputPos = 0;
            byte[] buffer = new byte[bufferSize];
            for (int h = 0; h < rh; h++) {
                int in_ofs = inputOffset;
                for (int w = 0; w < Width; w++) {
                    buffer[intputPos++] = input[in_ofs];
                    in_ofs += typeLen;
                }
                inputOffset += c1;
            }
            dataBuffer = new DataBufferByte(buffer, bufferSize);
        } else if (bpp == 16) {
            int bufferSize = Width * rh;
            int intputPos = 0;
            short[] buffer = new short[bufferSize];
            for (int h = 0; h < rh; h++) {
                int in_ofs = inputOffset;
                for (int w = 0; w < Width; w++) {
                    buffer[intputPos++] = ByteCodec.readShort(input, in_ofs);
                    in_ofs += typeLen;
                }
                inputOffset += c1;
            }
            dataBuffer = new DataBufferUShort(buffer, bufferSize);
        } else if (bpp == 24) {
            int bufferSize = Width * rh;
            int inputPos = 0;
            int[] buffer = new int[bufferSize];
            for (int h = 0; h < rh; h++) {
                int in_ofs = inputOffset;
                for (int w = 0; w < Width; w++) {
                    // Stored bytes b, g, r become (r << 16) + (g << 8) + b. Each byte is masked to
                    // 0..255, so sign extension cannot leak into higher bits.
                    buffer[inputPos++] = ((input[2 + (in_ofs)] & 0xFF) << 16) + ((input[1 + (in_ofs)] & 0xFF) << 8) + (input[(in_ofs)] & 0xFF);
                    in_ofs += typeLen;
                }
                inputOffset += c1;
            }
            dataBuffer = new DataBufferInt(buffer, bufferSize);
        } else if (bpp == 32) {
            int bufferSize = Width * rh;
            int inputPos = 0;
            int[] buffer = new int[bufferSize];
            for (int h = 0; h < rh; h++) {
                int in_ofs = inputOffset;
                for (int w = 0; w < Width; w++) {
                    buffer[inputPos++] = ByteCodec.readInt(input, in_ofs);
                    in_ofs += typeLen;
                }
                inputOffset += c1;
            }
            dataBuffer = new DataBufferInt(buffer, bufferSize);
        } else {
            return null;
        }
        SampleModel sampleModel = cm.createCompatibleSampleModel(Width, rh);
        WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, dataBuffer, null);
        return new BufferedImage(cm, raster, false, null);
    }

    /**
     * 创建 {@link BufferedImage} 通过原始位图数据。
     * <p>支持无压缩、位域以及内嵌 JPEG/PNG 的位图，其他压缩类型返回 null。
     *
     * @param input 包括文件头的完整位图。
     * @param type  不为 null 时，第一个元素返回压缩类型
     */
    private static BufferedImage decodeBitmap(byte[] input, int[] type) {
        int compression, imageOffset;
        int imageWidth;
        int imageHeight;
        short imageBpp;
        int headerSize;

        int rmask = 0, gmask = 0, bmask = 0, amask = 0;

        // These offsets count from the start of the full file: 0x0a holds the pixel data offset,
        // and 0x0e holds the info header size, which selects the header layout.
        imageOffset = ByteCodec.readInt(input, 0x0a);
        headerSize = ByteCodec.readInt(input, 0x0e);

        // A 12-byte header stores width and height as 16-bit values and has no compression field,
        // so the image is treated as uncompressed.
        if (headerSize == 12) {
            imageWidth = ByteCodec.readShort(input, 0x12);
            imageHeight = ByteCodec.readShort(input, 0x14);
            imageBpp = ByteCodec.readShort(input, 0x18);
            compression = 0;
        } else {
            imageWidth = ByteCodec.readInt(input, 0x12);
            imageHeight = ByteCodec.readInt(input, 0x16);
            imageBpp = ByteCodec.readShort(input, 0x1c);
            compression = ByteCodec.readInt(input, 0x1e);
            // 调色板颜色数（未使用）
            ByteCodec.readInt(input, 0x2e);

            // 颜色掩码
            if (headerSize > 40 || compression == 3) {
                // The masks sit right after a 40-byte header, at 14 + 40 = 0x36; the alpha mask is
                // read only when the header is longer than 52 bytes.
                rmask = ByteCodec.readInt(input, 0x36);
                gmask = ByteCodec.readInt(input, 0x3a);
                bmask = ByteCodec.readInt(input, 0x3e);
                if (headerSize > 52) {
                    amask = ByteCodec.readInt(input, 0x42);
                }
            }
        }

        // The signed height is kept as well, because some branches below pass its sign on to set
        // the scan direction.
        int imageHeightAbs = imageHeight >= 0 ? imageHeight : -imageHeight; // abs(imageHeight)
        if (type != null) {
            type[0] = compression;
        }
        BufferedImage t = null;
        ColorModel iconColorModel;
        switch (compression) {
            case 0: // 非压缩图像
                // Rejects images whose padded rows would run past the end of input, before any
                // pixel is copied.
                if (!pixelsFit(input, imageOffset, imageWidth, imageHeightAbs, imageBpp)) {
                    return null;
                }
                int linesize = (imageWidth * imageBpp + 31) / 32 << 2;
                if (imageBpp == 1) {

                    // Palette entries are stored as blue, green, red and a pad byte, and are
                    // reordered into red, green, blue triples; the IndexColorModel built below
                    // takes 2 colors.
                    byte[] pal = new byte[2 * 3 + 3];
                    int pal_pos = 0;
                    for (int i = 0; i < 3; i++) {
                        int c_ofs = 14 + headerSize + (i << 2);
                        pal[pal_pos++] = input[c_ofs + 2];
                        pal[pal_pos++] = input[c_ofs + 1];
                        pal[pal_pos++] = input[c_ofs];
                    }
                    iconColorModel = new IndexColorModel(imageBpp, 2, pal, 0, false);
                    t = createPackedImage(iconColorModel, imageWidth, imageHeightAbs, input, imageOffset, imageBpp, linesize);
                } else if (imageBpp <= 8) {
                    // The palette size comes from the gap between the end of the header and the
                    // pixel data: offset 118 with a 40-byte header gives (118 - 14 - 40) / 4 = 16
                    // entries.
                    int palSize = (imageOffset - 14 - headerSize) / 4;

                    byte[] pal = new byte[palSize * 3 + 3];
                    int pal_pos = 0;
                    for (int i = 0; i < palSize; i++) {
                        int c_ofs = 14 + headerSize + (i << 2);
                        pal[pal_pos++] = input[c_ofs + 2];
                        pal[pal_pos++] = input[c_ofs + 1];
                        pal[pal_pos++] = input[c_ofs];
                    }
                    iconColorModel = new IndexColorModel(imageBpp, palSize, pal, 0, false);

                    t = createPackedImage(iconColorModel, imageWidth, imageHeightAbs, input, imageOffset, imageBpp, linesize);
                } else if (imageBpp == 16) {
                    // 16 位默认为 5-5-5 格式
                    t = createDirectImage(imageWidth, imageHeight, input, imageOffset, imageBpp, 0x7C00, 0x03E0, 0x1F, amask, linesize);
                } else if (imageBpp == 24) {
                    // 24 位按 sRGB 字节分量打包
                    iconColorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
                    t = createPackedImage(iconColorModel, imageWidth, imageHeight, input, imageOffset, imageBpp, linesize);
                } else {
                    t = createDirectImage(imageWidth, imageHeightAbs, input, imageOffset, imageBpp, 0xFF, 0xFF00, 0xFF0000, 0, linesize);
                }
                break;

            case 3: // 无压缩，使用颜色掩码
                if (!pixelsFit(input, imageOffset, imageWidth, imageHeightAbs, imageBpp)) {
                    return null;
                }
                // Bit-field images go through createDirectImage with the masks read from the
                // header.
                t = createDirectImage(imageWidth, imageHeightAbs, input, imageOffset, imageBpp, rmask, gmask, bmask, amask, ((imageWidth * imageBpp << 2) + 31) / 32);
                break;

            // JPEG 或 PNG 压缩转换
            case 4:
            case 5:
                try {
                    // The embedded stream starts at the pixel offset and runs to the end of input.
                    // It is returned without the PNG round trip, and a read failure returns null.
                    t = ImageIO.read(new ByteArrayInputStream(input, imageOffset, input.length - imageOffset));
                } catch (IOException ignored) {
                }
                return t;

            default:
                return null;
        }
        // Only the raw decodes from cases 0 and 3 reach this PNG round trip.
        return normalizeImage(t);
    }

    /**
     * 检查像素数据是否完整地位于输入数组中。
     */
    private static boolean pixelsFit(byte[] input, int offset, int width, int heightAbs, int bpp) {
        // Negative sizes or offsets, and a depth of zero or less, are rejected outright.
        if (width < 0 || heightAbs < 0 || bpp <= 0 || offset < 0) {
            return false;
        }
        // Computed in long so neither the row size nor the total can overflow int: width 100 at 24
        // bits gives (2400 + 31) / 32 * 4 = 300 bytes per row, so 300 * heightAbs bytes must
        // follow offset.
        long lineSize = ((long) width * bpp + 31) / 32 * 4;
        return lineSize * heightAbs <= input.length - (long) offset;
    }

    /**
     * 写 bitmap 信息头。
     */
    private void writeInfoHeader(int headerSize, int bpp, int compression, int imageSize, int x, int y) {
        // Each offset here is the field's place in the info header plus 14, since data starts with
        // the file header. Width and height come from image, so image must be set before this is
        // called.
        ByteCodec.writeInt(data, 0x0e, headerSize);
        ByteCodec.writeInt(data, 0x12, image.getWidth());
        ByteCodec.writeInt(data, 0x16, -image.getHeight()); // 负高度表示自上而下
        ByteCodec.writeShort(data, 0x1A, (short) 0x01); // 颜色平面
        ByteCodec.writeShort(data, 0x1C, (short) bpp); // bpp
        ByteCodec.writeInt(data, 0x1E, compression); // 压缩
        ByteCodec.writeInt(data, 0x22, imageSize); // 图像大小
        ByteCodec.writeInt(data, 0x26, x); // x 方向分辨率
        ByteCodec.writeInt(data, 0x2A, y); // y 方向分辨率
        ByteCodec.writeInt(data, 0x2E, 0x00); // 颜色
        ByteCodec.writeInt(data, 0x32, 0x00); // 重要颜色
    }

    /**
     * 通过 PNG 编码再解码来重新规范化图像。
     */
    private static BufferedImage normalizeImage(BufferedImage i1) {
        // If writing or reading throws an IOException or IndexOutOfBoundsException, the input
        // image is returned unchanged.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            ImageIO.write(i1, "png", os);
            // 末尾补 4 个零字节
            os.write(0);
            os.write(0);
            os.write(0);
            os.write(0);
            return ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
        } catch (IOException e) {
        } catch (IndexOutOfBoundsException ignored) {
        }

        return i1;
    }

    /**
     * 写 bitmap 文件头。
     */
    private void writeFileHeader(int bufferSize) {
        // The size field copies data.length, so data must already be allocated at its final size;
        // the parameter is stored at 0x0a as the pixel data offset.
        data[0] = (byte) 0x42; //  B
        data[1] = (byte) 0x4D; //  M
        // 位图总大小
        ByteCodec.writeInt(data, 0x2, data.length);
        // 保留字 1,2
        ByteCodec.writeInt(data, 0x6, 0);
        ByteCodec.writeInt(data, 0x0a, bufferSize);
    }

    /**
     * 从字节数组读取 DIB 信息头、调色板及像素数据，组装为完整的 BMP 数据。
     *
     * @param input          输入字节数组
     * @param offset         信息头的起始位置
     * @param len            信息头及调色板的可用长度
     * @param rbm_DIB_offset 像素数据的起始位置
     * @param rbm_data_len   像素数据的长度
     * @return 下一个起始点。
     */
    public final int readFrom(byte[] input, int offset, int len, int rbm_DIB_offset, int rbm_data_len) throws IOException {
        // length spans from the header start to the end of the pixel data, which may lie elsewhere
        // in input. Under 40 bytes the object is cleared and offset is returned unchanged.
        length = rbm_DIB_offset + rbm_data_len - offset;

        if (length < 40) {
            image = null;
            length = 0;
            return offset;
        }

        int compression;
        // Fields are read relative to offset: depth at 0x0e, header size at 0, width at 0x10 and
        // the palette count at 0x20.
        int bpp = ByteCodec.readUnsignedShort(input, offset + 0x0e);
        int headerSize = ByteCodec.readInt(input, offset);
        int width = ByteCodec.readInt(input, offset + 0x10);
        // Below 15 bits, compression holds the palette size in bytes rather than a code. A count
        // of zero, or one above 1 << bpp, becomes 1 << bpp, so 4 bits with count 0 gives 16 * 4 =
        // 64 bytes.
        if (bpp < 15) {
            int numPal = ByteCodec.readInt(input, offset + 0x20);
            if (numPal == 0 || numPal > (1 << bpp)) {
                numPal = 1 << bpp;
            }
            compression = numPal << 2; // * 4
        } else {
            // With a 40-byte header and width equal to 3, 12 bytes are reserved for three 32-bit
            // masks.
            compression = (headerSize == 40 && width == 3) ? 12 : 0; // 位域掩码占 12 字节
        }

        // 确保数据足够
        if (length - headerSize - rbm_data_len < compression) {
            length = rbm_data_len + headerSize + compression;
        }

        // 总长度补齐到 4 的倍数
        int typeLen = length + 14;
        // Rounds the full size up to a multiple of 4: length 1001 gives 1015, which becomes 1016.
        if (typeLen % 4 != 0) {
            typeLen = ((typeLen / 4) + 1) << 2;
        }

        data = new byte[typeLen];

        for (int i = 0; i < headerSize; i++) {
            data[i + 14] = input[offset + i];
        }

        // 非位域时写入调色板颜色数
        if (width != 3) {
            // The count written here is the number of 4-byte entries, so 64 bytes store 16.
            ByteCodec.writeInt(data, 0x2e, compression / 4);
        }

        // 调色板不足时以灰度渐变填充
        int dataLeft = len - headerSize;
        // dataLeft is the number of palette bytes input holds within len after the header. If it
        // is short, a gray ramp i * 255 / (compression - 4) is written first, so with 64 bytes,
        // entry 0 is 0 and entry 15 is 255.
        if (dataLeft < compression) {
            byte color;
            for (int i = 0; i < compression; i += 4) {
                color = (byte) ((i * 255) / (compression - 4));

                data[len + 14 + i] = color;
                data[len + 14 + i + 1] = color;
                data[len + 14 + i + 2] = color;
                data[len + 14 + i + 3] = 0;
            }
        } else {
            // When input holds enough bytes, exactly the palette size is copied.
            dataLeft = compression;
        }

        int start_s = offset + headerSize;
        int start_d = headerSize + 14;
        for (int i = 0; i < dataLeft; i++) {
            data[start_d + i] = input[start_s + i];
        }
        // start_d now lies past the header and the whole palette slot, and is written at 0x0a as
        // the pixel offset.
        start_d += compression;

        // 复制像素数据
        for (int i = 0; i < rbm_data_len; i++) {
            data[start_d + i] = input[rbm_DIB_offset + i];
        }

        // 末尾补零
        for (int i = length + 14; i < typeLen; i++) {
            data[i] = 0;
        }

        data[0] = (byte) 0x42; //  B
        data[1] = (byte) 0x4D; //  M

        // 位图总大小
        ByteCodec.writeInt(data, 0x2, data.length);
        // data[6] - [10] 保留字
        ByteCodec.writeInt(data, 0x0a, start_d);
        ByteCodec.writeInt(data, 0x06, 0);

        // Returns the position just past the consumed span.
        return offset + length;
    }

    /**
     * Returns the byte count without the 14-byte file header, or 0 when no data is held.
     */
    public final int getLength() {
        if (data == null) {
            return 0;
        }

        return length;
    }

    /**
     * 将 bmp 图像（不含文件头）写入给定字节数组。
     *
     * @param output 目标字节数组
     * @param offset 目标的写入起始位置
     * @return 写入后的位置
     */
    public final int copyTo(byte[] output, int offset) {
        if (data == null) {
            return offset;
        }

        // Copies length bytes starting at index 14, skipping the file header; output needs room
        // for length bytes from offset.
        System.arraycopy(data, 14, output, offset, length);

        return offset + length;
    }

    /**
     * 将 bmp 图像（不含文件头）写入给定字节数组。
     *
     * @param output 目标字节数组
     * @param offset 目标的写入起始位置
     * @return 写入后的位置
     */
    public final int writeTo(byte[] output, int offset) {
        if (data == null) {
            return offset;
        }

        // Performs the same copy as copyTo.
        System.arraycopy(data, 14, output, offset, length);

        return offset + length;
    }

    /**
     * 估算当前图像数据在 ico 中的字节大小。
     *
     * @return 占用空间大小
     */
    public final int estimateSize() {
        if (data == null) {
            return 0;
        }

        // Rows are counted at 16-bit alignment, plus 10 for the fixed fields writeIcoEntry writes
        // (2 + 2 + 2 + 2 + 1 + 1). Width 10 at 4 bits and height 8 gives 6 * 8 + 10 = 58; the
        // depth comes from 0x1C and the sizes from image.
        return (((ByteCodec.readShort(data, 0x1C) * image.getWidth() + 15) / 16) * 2 * image.getHeight()) + 10;
    }

    /**
     * 将 bmp 图像信息及像素数据写入给定字节数组。
     *
     * @param output 目标字节数组
     * @param offset 目标的写入起始位置
     * @return 像素数据在目标数组中的起始位置
     */
    public final int writeIcoEntry(byte[] output, int offset) {
        ByteCodec.writeShort(output, offset, (short) 0);
        offset += 2; // 保留字
        ByteCodec.writeShort(output, offset, (short) image.getWidth());
        offset += 2; // 图标宽度
        int ih = image.getHeight();
        ByteCodec.writeShort(output, offset, (short) ih);
        offset += 2; // 图标高度
        int bpp;
        short iBpp = ByteCodec.readShort(data, 0x1C);
        // bitmap 数据需要向上补齐 32 位
        // ico 仅需向上补齐 16 位
        bpp = ((image.getWidth() * iBpp + 15) / 16) * 2;
        ByteCodec.writeShort(output, offset, (short) bpp);
        offset += 2; // 每行字节数
        // This byte is skipped, not written, so it keeps whatever output already held.
        offset++; // 未用
        output[offset++] = (byte) iBpp; // bpp
        int plen = ((image.getWidth() * iBpp + 31) / 32) << 2;
        // pos is the file offset of the pixel data. Rows are copied in stored order, each trimmed
        // from plen bytes down to bpp bytes.
        int pos = 14 + getPixelOffset();
        for (int i = 0; i < ih; i++) {
            System.arraycopy(data, pos + i * plen, output, offset + i * bpp, bpp);
        }
        // Returns the position where the pixel rows begin, not the end of the written data.
        return offset;
    }

    /**
     * 从字节数组读取图标项格式的像素数据，并生成 BMP 数据。
     *
     * @param input  输入字节数组
     * @param offset 输入读入起始点
     * @param len    输入数据的结束位置
     * @return 读取的字节数。
     */
    public final int readPixels(byte[] input, int offset, int len) throws MappingException {
        // 目标位置
        int w_pos = 0, s_pos;
        // 图标信息
        int imageBpp, imageWidth, imageHeight;

        // With fewer than 16 bytes between offset and len, everything is cleared and 0 bytes are
        // reported.
        if (len - offset < 16) {
            image = null;
            length = 0;
            data = null;
            return 0;
        }
        int start = offset;
        // 忽略前两个字节
        ByteCodec.readShort(input, offset);
        offset += 2;
        // Width and height are read as signed 16-bit values at offsets 2 and 4; the row byte count
        // at 6 and the unused byte after it are skipped.
        imageWidth = ByteCodec.readShort(input, offset);
        offset += 2;
        imageHeight = ByteCodec.readShort(input, offset);
        offset += 2;
        ByteCodec.readShort(input, offset);
        offset += 3; // 略过两字节及一个未用字节
        imageBpp = input[offset];
        s_pos = offset; // 记下当前源位置

        if (imageWidth < 0 || imageHeight < 0 || imageBpp < 0) {
            image = null;
            length = 0;
            data = null;
            return 0;
        }

        // 源行按 16 位对齐
        int lineSizeSrc = ((imageWidth * imageBpp + 15) / 16) * 2;
        // Computed in long to avoid overflow; if len holds too few bytes from s_pos, the object is
        // cleared.
        if ((long) lineSizeSrc * imageHeight > (long) len - s_pos) {
            image = null;
            length = 0;
            data = null;
            return 0;
        }
        // 目标行按 32 位对齐
        int lineSizeDest = ((imageWidth * imageBpp + 31) / 32) * 4;
        int palLength;
        if (imageBpp < 16) {
            // Below 16 bits, a palette area of (2 << bpp) * 4 bytes is reserved and left zero,
            // e.g. 128 bytes at 4 bits.
            palLength = (2 << imageBpp) * 4;
        } else {
            palLength = 0;
        }

        // Width 10 at 4 bits and height 8 give 54 + 128 + 8 * 8 = 246 bytes.
        int dataLength = 54 + palLength + (lineSizeDest * imageHeight);

        // 为数据申请空间
        data = new byte[dataLength];
        length = data.length - 14;

        // 填头
        writeFileHeader(54 + palLength);
        writeInfoHeader(40, imageBpp, 0, dataLength - 54 - palLength, 0, 0);

        // Each source row of lineSizeSrc bytes lands at the start of a wider 32-bit-aligned row,
        // leaving its pad bytes zero; the row count comes from image.getHeight().
        for (int h = 0; h < image.getHeight(); h++) {
            System.arraycopy(input, s_pos + (lineSizeSrc * h), data, w_pos + 54 + palLength + (lineSizeDest * h), lineSizeSrc);
        }

        // Returns the bytes consumed, from start through the end of the last source row.
        return s_pos + (lineSizeSrc * imageHeight) - start;
    }

    /**
     * 从给定字节数组读取 DIB 数据，加上文件头后放入内部字节数组。
     *
     * @param input       输入字节数组
     * @param offset      输入读入起始点
     * @param len         读入长度
     * @param omitHeaders 为 true 时调色板每项按 2 字节计，且仅在 8 位及以下时计入
     */
    public final void readDibHeader(byte[] input, int offset, int len, boolean omitHeaders) throws IOException {
        // input holds the header, palette and pixels back to back, and len counts all of them.
        length = len;

        if (length < 40) {
            image = null;
            length = 0;
            return;
        }

        // 总长度不能被 4 整除时向上扩展
        int typeLen = length + 14;
        // Size is rounded up to the next multiple of 4 plus 4 more: 41 gives 55, then (13 + 2) * 4
        // = 60. A size already divisible by 4 is kept.
        if (typeLen % 4 != 0) {
            typeLen = ((typeLen / 4) + 2) << 2;
        }

        data = new byte[typeLen];

        for (int i = 0; i < length; i++) {
            data[i + 14] = input[offset + i];
        }

        // 末尾补零
        for (int i = length + 14; i < typeLen; i++) {
            data[i] = 0;
        }

        data[0] = (byte) 0x42; //  B
        data[1] = (byte) 0x4D; //  M

        // The size field records length + 14, which can be less than data.length after rounding.
        ByteCodec.writeInt(data, 0x2, length + 14); // 位图的总大小
        ByteCodec.writeInt(data, 0x6, 0);//保留字 1,2
        int headerSize = ByteCodec.readInt(input, offset);

        int bpp = ByteCodec.readShort(input, offset + 0x0e);
        int ncolors = ByteCodec.readInt(input, offset + 0x20);
        int numPal = 0;

        // Palette entries count only when omitHeaders is false or bpp is at most 8. Above 16 bits
        // there are none, and a stored count of 0 means 1 << bpp.
        if ((!omitHeaders) || (bpp <= 8)) { // 仅在需要时才计入调色板
            if (bpp > 16) {
                numPal = 0;
            } else if (ncolors == 0) {
                numPal = 1 << bpp;
            } else {
                numPal = ncolors;
            }
        }
        // Header 40 at 8 bits with count 0 gives 40 + 14 + 256 * 4 = 1078, or 40 + 14 + 256 * 2 =
        // 566 when omitHeaders is true.
        ByteCodec.writeInt(data, 0x0a, headerSize + 14 + numPal * (!omitHeaders ? 4 : 2));
    }

    /**
     * 比较两个 bmp 数据是否是相同。
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof BmpImage)) {
            return false;
        }

        BmpImage b = (BmpImage) o;

        // Compares the first length bytes of data from index 0, so the file header takes part,
        // while the image field is ignored.
        if (length != b.length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (data[i] != b.data[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * 本方法返回当前对象的哈希码。
     *
     * @return 对象的哈希码值。
     */
    @Override
    public final int hashCode() {
        // A 31-based polynomial over the same bytes equals compares, so equal objects hash alike.
        // A result of 0 is recomputed on every call, since 0 marks an empty cache.
        if (hashCache == 0) {
            int len = length;
            int hash = 0;
            for (int i = 0; i < len; i++) {
                hash = hash * 31 + data[i];
            }
            hashCache = hash;
        }
        return hashCache;
    }

    /**
     * 从 bmp 数据解码图片。
     *
     * @return 转换后的 java.awt.image 格式
     */
    public final BufferedImage getImage() {
        // Decodes from data only once. ImageIO gets the full file, and decodeBitmap is tried only
        // when that yields null; exceptions from both are swallowed, so the result can still be
        // null.
        if (image == null) {
            // 先尝试用 ImageIO 解码
            try {
                image = ImageIO.read(new ByteArrayInputStream(data));
            } catch (Exception ignored) {
            }
            // 失败时自行解码位图
            if (image == null) {
                try {
                    image = decodeBitmap(data, null);
                } catch (Exception ignored) {
                }
            }
        }
        return image;
    }

    /**
     * 设置 BMP 图像的值为指定 BufferedImage
     * <b>注意  不同时设置原始字节数据 <code>data</code>。</b>
     *
     * @see #data
     */
    public final void setImage(BufferedImage image) {
        this.image = image;
    }

    /**
     * 读取图片信息。
     *
     * @return 图片字节大小
     */
    public final int getDataLength() {
        // Returns the same value as getLength.
        if (data == null) {
            return 0;
        }
        return length;
    }

    /**
     * 返回像素数据的字节数。
     */
    public final int getPixelBytesLeft() {
        if (data == null) {
            return 0;
        }
        // The offset at 0x0a counts from the file start while length excludes 14 header bytes, so
        // 14 is added back: length 1040 with offset 54 gives 1000 pixel bytes.
        return length - ByteCodec.readInt(data, 0x0a) + 14;
    }

    /**
     * 返回像素数据相对于信息头起始处的偏移量。
     */
    public final int getPixelOffset() {
        if (data == null) {
            return 0;
        }
        // Converts the file offset into one counted from the info header start, the layout copyTo
        // emits: 54 becomes 40.
        return ByteCodec.readInt(data, 0x0a) - 14;
    }
}
