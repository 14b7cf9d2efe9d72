/*
 * Decodes a PNG stream into an image: it checks the eight-byte signature, then reads chunks one by
 * one and folds each recognised kind into one StreamHeader. Sample info sets the mode, and palette
 * and transparency chunks build the colour table or the transparent colour. Background, physical
 * size, XMP and time chunks add metadata, and colour profiles are collected in a list. The trailer
 * chunk ends decoding, wrapping the header and profiles into the returned image, so chunks after
 * it are never read.
 */
package app.exif.reader;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import psd.error.InvalidOperationException;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.errors2.IoException;
import app.png.chunk.Chunk;
import app.png.chunk.HeaderChunk;
import app.png.chunk.PaletteChunk;
import app.png.chunk.ProfileChunk;
import app.png.chunk.RawChunk;
import app.png.chunk.SampleInfoChunk;
import app.png.chunk.TimeChunk;
import app.png.chunk.TrailerChunk;
import app.png.chunk.TripleByteChunk;
import app.png.chunk.XmpChunk;
import chunk.parser.ChunkReaders;
import chunk.parser.PngChunk;
import app.cache.array.ScopeHolder;
import app.codec.header.ByteStream;
import app.codec.header.StreamHeader;
import xmp.parser.XmpParser;

public class PngDecoder extends ScopeHolder implements Resolver {

    /**
     * The lock is static, so chunk-reader lookups are serialised across every PngDecoder instance,
     * not just within one decode.
     */
    public static final Object DECODE_LOCK = new Object();

    /**
     * Reads the next eight bytes and compares all of them with the PNG signature bytes, returning
     * false on any mismatch; the stream must already sit at the signature.
     */
    public static boolean hasPngSignature(SubStream in)
    {

        final byte[] DATA = new byte[8];
        in.read(DATA, 0, 8);

        int x;
        boolean ret = true;
        final byte[] pngHeaderData = profile.png.PngSignature.getSignature();

        for(x = 0; x < 8; x++)
            if(DATA[x] != pngHeaderData[x])
                ret = false;

        return(ret);
    }

    @Override
    public Image2 resolve(SubStream subStream, ImageState imageState) {
        // Rewinding first makes the signature check start at byte 0, whatever position the
        // sub-stream was left at.
        subStream.rewind();

        if (!PngDecoder.hasPngSignature(subStream)) {
            throw new IoFailure("Not a valid png image.");
        }

        final ByteStream ss = new ByteStream(subStream.getStream());
        final ResizableList<ProfileChunk> profiles = new ResizableList<>();
        final StreamHeader info = new StreamHeader();
        PaletteChunk palette = null;

        Chunk b;

        while (subStream.getPosition() < subStream.getLength()) {

            // get a chunk
            PngChunk chunkReader;

            synchronized (DECODE_LOCK) {
                chunkReader = ChunkReaders.findReader(ss);
            }

            // For an unrecognised chunk, the declared length is read and skipped together with 8
            // more bytes, which in the PNG chunk layout are the four-byte type and the four-byte
            // CRC around the data.
            if(chunkReader == null) {
                // chunk isn't known, just skip over it
                ss.seek(ss.readInt() + 8, 1);
                continue;
            }

            // A reader may return null for a chunk that yields nothing, and the loop then moves on
            // without touching the header.
            b = chunkReader.readChunk(ss, imageState);

            // was anything returned?
            if(b == null)
                continue; // nope

            // is it a sample info chunk?
            if(b instanceof SampleInfoChunk) {
                SampleInfoChunk chunk = (SampleInfoChunk)b;
                info.setMode(chunk.getCount());
                info.setDepth(chunk.getFormat());
                info.setLength(chunk.getTicks());
                info.setOffset(chunk.getSerial());
                info.setBits(chunk.getMode());

            }

            // part of the color table?
            if(b instanceof PaletteChunk) {
                palette = (PaletteChunk)b;
                info.setTable(palette.getPalette());
            }

            // have a transparency chunk?
            final int mode = info.getMode(); // get value into local variable

            // The mode is read after the sample info branch, so transparency applies only once a
            // sample info chunk has come earlier in the stream. In mode 3 a palette must also have
            // been seen already, or the raw chunk is ignored here.
            if((b instanceof RawChunk) && mode == 3 && palette != null) {
                boolean seenIt = false;

                // make sure there is at least one that is not 255
                final byte[] AUXLIARY_DATA = ((RawChunk)b).getData();
                final int LEN = AUXLIARY_DATA.length;
                int x;

                for(x = 0; x < LEN; x++)
                    if((AUXLIARY_DATA[x] & 0xFF) != 255)
                        seenIt = true;

                // Alpha is applied only if some entry is below 255: data of 255, 255, 128 changes
                // the table, while all-255 data leaves the plain palette in place.
                if(seenIt)
                    info.setTable(palette.applyAlpha(AUXLIARY_DATA)); // modify the pal so we have transparency
            }

            // In any mode other than 0, 2 or 3, a raw chunk changes nothing.
            if((b instanceof RawChunk) && (mode == 0 || mode == 2)) { // transparent color of a grayscale or truecolor image
                final RawChunk texp = (RawChunk)b;
                info.setChecked(true);
                final Color2 tc;

                switch(mode) {
                    case 0: {
                        final byte[] AUXLIARY_DATA = texp.getData();

                        // Mode 0 needs exactly one two-byte sample, and any other length fails the
                        // whole decode.
                        if(AUXLIARY_DATA.length != 2)
                            throw new AppFailure(StringUtils2.Empty, new IoException("Corrupt transparency chunk."));

                        // Bytes 0x01 0x02 give 258, which is used for all three channels.
                        final int L = ((AUXLIARY_DATA[0] & 0xFF) << 8) | (AUXLIARY_DATA[1] & 0xFF);
                        tc = Color2.fromRgb(L, L, L);
                        break;
                    }
                    case 2: {
                        final byte[] AUXLIARY_DATA = texp.getData();

                        if(AUXLIARY_DATA.length != 6)
                            throw new AppFailure(StringUtils2.Empty, new IoException("Corrupt transparency chunk."));

                        // Each channel is two big-endian bytes, so 0x00 0xFF gives 255 and 0xFF
                        // 0x00 gives 65280.
                        final int R = ((AUXLIARY_DATA[0] & 0xFF) << 8) | ((AUXLIARY_DATA[1] & 0xFF));
                        final int G = ((AUXLIARY_DATA[2] & 0xFF) << 8) | ((AUXLIARY_DATA[3] & 0xFF));
                        final int B = ((AUXLIARY_DATA[4] & 0xFF) << 8) | ((AUXLIARY_DATA[5] & 0xFF));

                        tc = Color2.fromRgb(R, G, B);
                        break;
                    }
                    default: {
                        throw new InvalidOperationException();
                    }
                }

                info.copyAuxTo(tc);
            }
            // is it an image background chunk?
            if(b instanceof TripleByteChunk) {
                TripleByteChunk bkc = (TripleByteChunk)b;
                info.setFinished(true);
                info.copyTo(Color2.fromIndex(bkc.getValue()));

            }

            if(css.values.ComponentLookup.LockProvider.hasComponent(b, HeaderChunk.class)) { // had physical size information?
                HeaderChunk pmic = css.values.ComponentLookup.LockProvider.lookupComponent(b, HeaderChunk.class);
                info.setExtra(true);
                // Both values are divided by 39.3701 and rounded half-even, so a width of 3780
                // gives 96.01, stored as 96.
                info.setRatio(MathOps.roundHalfEven(pmic.getWidth() / 39.3701));
                info.setGain(MathOps.roundHalfEven(pmic.getHeight() / 39.3701));
            }

            if(css.values.ComponentLookup.LockProvider.hasComponent(b, XmpChunk.class)) { // is it an xmp chunk?
                XmpChunk xmpc = css.values.ComponentLookup.LockProvider.lookupComponent(b, XmpChunk.class);
                info.setFilter(new XmpParser(xmpc.getXml()).getDocument()); // parse it
            }

            if(css.values.ComponentLookup.LockProvider.hasComponent(b, TimeChunk.class)) // is it a last modification time chunk?
                info.setLabel(css.values.ComponentLookup.LockProvider.lookupComponent(b, TimeChunk.class).getTime().format("G"));

            // Profiles are kept in arrival order and are passed to the image source only when the
            // trailer arrives.
            if(b instanceof ProfileChunk) // was it a color profile?
                profiles.add5((ProfileChunk)b);

            if(b instanceof TrailerChunk) {
                final image.png.PngImage img = image.png.PngImage.wrap(info, new png.decoder.PngDecoder(info, profiles, imageState, getValue()));
                img.setImage(info);
                return(img);
            }
        }

        // Reaching the end of the stream without a trailer chunk yields null rather than an
        // exception.
        return(null);
    }
}
