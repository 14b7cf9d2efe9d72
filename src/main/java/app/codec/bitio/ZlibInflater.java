/*
 * Decompresses one tile's deflate data into a caller's array, taking the compressed bytes from a
 * SizeProvider and doing the inflation with a RawInflater (java.util.zip.Inflater in raw mode). Each call wraps the tile bytes
 * in a fresh SubStream, which is disposed in the finally block whatever the outcome. With nowrap
 * set, the zlib header and the Adler-32 trailer around the deflate data are checked as well;
 * otherwise the raw result is returned.
 */
package app.codec.bitio;

import app.error2.ClientError;
import app.lib.core.model.internal.common.deflate.ChecksumCalculator;
import psd.error.NotSupportedException;
import psd.error.MalformedDataException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import app.geometry.SettingsState;
import app.geometry.SizeProvider;
import app.geometry.TileInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;

public class ZlibInflater {
    private final boolean nowrap;
    private final SizeProvider sizeProvider;
    private RawInflater inflater;
    private byte[] headerBuf = new byte[4];
    private long adler;
    private boolean checkPresetDict = true;
    private boolean hasDictionary;
    private static final int[] WINDOW_SIZES = new int[] { 256, 512, 1024, 2048, 4096, 8192, 16384, 32768 };
    private SubStream inputStream;

    public ZlibInflater(SizeProvider sizeProvider, boolean nowrap) {
        this.sizeProvider = sizeProvider;
        this.nowrap = nowrap;
    }

    // When nowrap is set, parses the zlib header (CMF/FLG), inflates and verifies the Adler-32 trailer.
    public SettingsState inflate(byte[] outputData, int destOffset, int destEnd) {
        TileInfo sizeInfo = sizeProvider.getTileInfo();
        // A nonzero height marks a failed tile fetch, and its message is returned as the label of
        // a disabled result.
        if (sizeInfo.height != 0) {
            SettingsState result = new SettingsState();
            result.enabled = false;
            result.label = sizeInfo.message;
            return result;
        }

        inputStream = new SubStream(new ByteSink(sizeInfo.data, 0, sizeInfo.width), true);
        try {
            inflater = new RawInflater(inputStream);
            inflater.init();
            int decompressedBytes;
            SettingsState result;
            if (nowrap) {
                short cmf_flg = 0;
                // The Adler-32 checksum starts at 1 and is updated over the inflated bytes before
                // it is compared with the trailer.
                adler = 1;
                if (inputStream.read(headerBuf, 0, 2) == 2) {
                    // The first header byte holds the method in its low four bits and the window
                    // exponent in its high four; bit 4 of the second byte flags a preset
                    // dictionary.
                    cmf_flg = (short) (headerBuf[0] & 0xFF);
                    byte cm = (byte) ((cmf_flg & 0xF));
                    byte cinfo = (byte) ((cmf_flg & 0xF0) >> 4);
                    byte fdict = (byte) (((headerBuf[1] & 0xFF) & 0x10) >> 4);
                    // The two header bytes, read as a big-endian 16-bit value, must be a multiple
                    // of 31; for example 0x78 0x9C gives 30876, which is 31 times 996.
                    if (((cmf_flg << 8) | (headerBuf[1] & 0xFF)) % 31 != 0) throw new ClientError("Check bits for CMF and FLG error");

                    hasDictionary = (fdict & 0xFF) > 0;
                    if (hasDictionary) {
                        if (checkPresetDict) {
                            throw new NotSupportedException("Preset dictionary not supported.");
                        }
                    }

                    result = new SettingsState();
                    switch (cm & 0xFF) {
                        // Only method 8 (deflate) is accepted, with a window exponent of at most
                        // 7, that is a window of at most 32 KB.
                        case 8:
                            if ((cinfo & 0xFF) > 7)
                                throw new ClientError("Window size value must be less than or equal to 7.");
                            break;
                        case 0xF:
                            throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
                        default:
                            throw new ClientError("Unknown compression method.");
                    }

                    decompressedBytes = inflater.run(outputData, destOffset, destEnd - destOffset);
                    if (inflater.isDone()) {
                        adler = ChecksumCalculator.update(adler, outputData, destOffset, decompressedBytes);
                        result.count = decompressedBytes;
                        if (inputStream.read(headerBuf, 0, 4) != 4)
                            throw new MalformedDataException("Can't read the Adler-32 checksum bytes.");
                        long algorithm_sum = adler;
                        // The four trailer bytes hold the checksum most significant byte first, so
                        // each one is compared with the matching byte of adler.
                        if ((algorithm_sum & 0xFFL) == (headerBuf[3] & 0xFF) && (algorithm_sum >> 8 & 0xFFL) == (headerBuf[2] & 0xFF) && (algorithm_sum >> 16 & 0xFFL) == (headerBuf[1] & 0xFF) && (algorithm_sum >> 24 & 0xFFL) == (headerBuf[0] & 0xFF)) {
                            result.enabled = true;
                            return result;
                        } else throw new ClientError("Incorrect checksum.");
                    } else {
                        result.enabled = false;
                        return result;
                    }
                } else throw new MalformedDataException("Can't read the header bytes.");
            } else {
                decompressedBytes = inflater.run(outputData, destOffset, destEnd - destOffset);
                result = new SettingsState();
                result.enabled = true;
                result.count = decompressedBytes;
                return result;
            }
        } finally {
            if (inflater != null) {
                inflater.inflater.end();
            }
            inputStream.dispose();
        }
    }

    /**
     * Inflates raw deflate data (no zlib header or trailer) read from a SubStream. Input is pulled
     * in chunks as the inflater asks for it; once the deflate stream ends, the bytes read past its
     * end are given back by moving the stream position, so a trailer can be read next.
     */
    private static final class RawInflater {
        private final SubStream source;
        private final Inflater inflater = new Inflater(true);
        private final byte[] chunk = new byte[4096];
        private boolean returned;

        RawInflater(SubStream source) {
            this.source = source;
        }

        void init() {
            inflater.reset();
            returned = false;
        }

        /** Inflates up to length bytes into output at offset and returns how many were written. */
        int run(byte[] output, int offset, int length) {
            int written = 0;
            try {
                while (written < length && !inflater.finished()) {
                    int n = inflater.inflate(output, offset + written, length - written);
                    written += n;
                    if (n == 0) {
                        if (inflater.needsDictionary()) {
                            throw new MalformedDataException("A preset dictionary is required.");
                        }
                        if (inflater.needsInput()) {
                            int read = source.read(chunk, 0, chunk.length);
                            if (read <= 0) {
                                break;
                            }
                            inflater.setInput(chunk, 0, read);
                        }
                    }
                }
            } catch (DataFormatException e) {
                throw new MalformedDataException("Invalid deflate data: " + e.getMessage());
            }
            if (inflater.finished() && !returned) {
                returned = true;
                int unused = inflater.getRemaining();
                if (unused > 0) {
                    source.setPosition(source.getPosition() - unused);
                }
            }
            return written;
        }

        boolean isDone() {
            return inflater.finished();
        }
    }
}
