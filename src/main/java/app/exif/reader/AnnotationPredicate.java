/*
 * Turns a sub-stream into an Image2 by reading a JPEG 2000 style header through Jp2Decoder,
 * wrapping the result in an ImageDecoder and building a GifFrame from it. When the detected format
 * code is 1, it rewinds and walks the boxes a second time to collect XMP text and colour
 * specification bytes before the frame is built. The caller's ImageState supplies a payload tag
 * and, when it is a ValueLimit, decoding limits.
 */
package app.exif.reader;

import app.file.ByteStream;
import app.cache.array.Allocators;
import app.stream.codec.ChunkWindow;
import app.stream.codec.DecodedImage;
import codec.factory.ImageDecoder;
import codec.factory.Jp2Decoder;
import app.arrays.TypeUtil;
import gif.encode.frame.GifFrame;
import gif.encode.frame.LabelFrame;
import image.png.settings.ValueLimit;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import jp2.boxes.Box;
import jp2.boxes.ColorSpecBox;
import jp2.boxes.XmpBox;
import xmp.metadata.XmpSerializer;
import xmp.parser.XmpParser;
import app.jpeg2000.box.BoxFactory;

public class AnnotationPredicate implements Resolver {

    @Override
    public Image2 resolve(SubStream substream, ImageState imageState) {

        DecodedImage image = new DecodedImage();
        substream.seek(0, 0);
        // A one-slot array acts as an out parameter: detectFormat writes the format code into slot
        // 0, which is read back on the next line.
        int[] fmtOut = new int[] { 0 };
        Jp2Decoder.detectFormat(substream.getStream(), true, fmtOut);
        int fmt = fmtOut[0];
        ByteStream inputStream = substream.getStream();
        ChunkWindow win = new ChunkWindow(inputStream, 0x100000L);
        Jp2Decoder d = new Jp2Decoder(inputStream);
        // readHeader may replace the DecodedImage through this array, so decoded is read back from
        // slot 0 after the call rather than reusing image.
        DecodedImage[] outImage = new DecodedImage[] { image };
        // This holds the negated result, so true means the header could not be read and leads to
        // the LabelFrame throw.
        boolean readHeader = !d.getDecoder().readHeader(win, d.getDecoder().getHeader(), outImage);
        DecodedImage decoded = outImage[0];
        if (readHeader) {
            throw new LabelFrame("ERROR : failed to read the header");
        } else {
            ImageDecoder img = new ImageDecoder(decoded, win, d);

            // Header reading moved the stream, so it is rewound before the box walk starts again
            // from the beginning.
            substream.seek(0, 0);
            ByteStream inStream = substream.getStream();
            XmpSerializer xmpMeta = null;
            if (fmt == 1) {

                // walk the boxes to pick up XMP metadata and the embedded colour profile
                while (inStream.getPosition() < inStream.getLength()) {

                    app.jpeg2000.box.Box box = BoxFactory.read(inStream);
                    // A null header skips readBox, and the loop condition alone decides whether to
                    // try again.
                    if (box == null)
                        continue;

                    Box jp2Box = box.readBox(inStream);
                    if (TypeUtil.isInstance(jp2Box, XmpBox.class)) {
                        String text = ((XmpBox) jp2Box).getXmpMeta().serialize();
                        // Each XMP box overwrites xmpMeta, so if several appear the last one
                        // parsed is kept.
                        xmpMeta = new XmpParser(text, false).getDocument();
                    }

                    if (jp2Box instanceof ColorSpecBox) {
                        ColorSpecBox csb = (ColorSpecBox) jp2Box;
                        ByteStream iccStream = csb.getStream();

                        // Only the first usable colour specification is copied, because decoded
                        // data is no longer null afterwards. Its length must lie between 0 and the
                        // enclosing stream's length, which bounds the allocation.
                        if ((decoded.getData() == null) && (iccStream != null)
                                && (iccStream.getLength() >= 0)
                                && (iccStream.getLength() <= inStream.getLength())) {
                            byte[] temp = (byte[]) Allocators.getAllocator(0)
                                    .allocate(Byte.TYPE, iccStream.getLength());
                            iccStream.readBytes(temp, 0, temp.length);
                            decoded.setData(temp);
                            // Masking with 0xFFFFFFFFL reads the length as unsigned; an array
                            // length is never negative, so a length of 3000 stays 3000.
                            decoded.setOutputSize(temp.length & 0xFFFFFFFFL);
                        }
                    }
                }
            }

            // xmpMeta is still null here when the format code is not 1 or no XMP box was found.
            GifFrame frame = GifFrame.create(decoded, d.getDecoder().getHeader().getLength(), xmpMeta, fmt, d.getDecoder(), img);
            // The decoder and the frame now refer to each other.
            img.setFrame(frame);
            // With no ImageState, the frame gets no tag and no limits.
            if (imageState != null) {
                if (imageState.getPayload() != null)
                	frame.setTag(imageState.getPayload());

                if (TypeUtil.isInstance(imageState, ValueLimit.class)) {
                    img.setLimits((ValueLimit) imageState);
                }
            }
            return frame;
        }
    }
}
