/*
 * Reads the zlib data of another stream decompressed and with its predictor undone. Predictor 2
 * is the TIFF horizontal difference, predictors 10 and above the PNG filters, where each row
 * starts with its filter type byte; any other predictor leaves the bytes as they inflate. The
 * whole source is decoded on the first read. Only mode 1, decoding, is served; writing, seeking
 * and setting the length are not.
 */
package core.internal.engine.pdf.predictors;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import psd.error.NotSupportedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class PredictorStream extends AsyncStream {
    private final AsyncStream source;
    private final int predictor;
    private final int columns;
    private final int colors;
    private final int bitsPerComponent;
    private int mode;
    private byte[] data;
    private int position;

    public PredictorStream(AsyncStream source, int predictor, int columns, int colors, int bitsPerComponent) {
        this.source = source;
        this.predictor = predictor;
        this.columns = columns;
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private byte[] decoded() {
        if (data == null) {
            if (mode != 1) {
                throw new NotSupportedException("Only decoding is supported.");
            }
            byte[] inflated = inflate();
            if (predictor == 2) {
                undoTiffPredictor(inflated);
                data = inflated;
            } else if (predictor >= 10) {
                data = undoPngPredictor(inflated);
            } else {
                data = inflated;
            }
        }
        return data;
    }

    // Data cut off before the end of the deflate stream keeps what was inflated up to that point.
    private byte[] inflate() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Inflater inflater = new Inflater();
        InputStream in = new InflaterInputStream(AsyncStream.toInputStream(source), inflater);
        byte[] chunk = new byte[4096];
        try {
            int count;
            while ((count = in.read(chunk)) > 0) {
                out.write(chunk, 0, count);
            }
        } catch (IOException e) {
            // the bytes inflated so far are kept
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private int rowLength() {
        return (columns * colors * bitsPerComponent + 7) / 8;
    }

    // Adds to each sample the one a pixel to its left; 8 and 16 bits per component are handled.
    private void undoTiffPredictor(byte[] bytes) {
        int row = rowLength();
        if (row <= 0 || (bitsPerComponent != 8 && bitsPerComponent != 16)) {
            return;
        }
        int sampleBytes = bitsPerComponent / 8;
        int pixelBytes = colors * sampleBytes;
        for (int start = 0; start + row <= bytes.length; start += row) {
            for (int i = pixelBytes; i < row; i += sampleBytes) {
                int at = start + i;
                int left = at - pixelBytes;
                if (sampleBytes == 1) {
                    bytes[at] = (byte) (bytes[at] + bytes[left]);
                } else {
                    int sum = ((bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF) + ((bytes[left] & 0xFF) << 8 | bytes[left + 1] & 0xFF);
                    bytes[at] = (byte) (sum >> 8);
                    bytes[at + 1] = (byte) sum;
                }
            }
        }
    }

    // Each row is one filter type byte followed by the filtered row; the output leaves the type out.
    private byte[] undoPngPredictor(byte[] bytes) {
        int row = rowLength();
        int bpp = Math.max(1, colors * bitsPerComponent / 8);
        if (row <= 0) {
            return bytes;
        }
        int rows = bytes.length / (row + 1);
        byte[] out = new byte[rows * row];
        for (int r = 0; r < rows; r++) {
            int type = bytes[r * (row + 1)] & 0xFF;
            int in = r * (row + 1) + 1;
            int at = r * row;
            for (int i = 0; i < row; i++) {
                int raw = bytes[in + i] & 0xFF;
                int left = i >= bpp ? out[at + i - bpp] & 0xFF : 0;
                int up = r > 0 ? out[at - row + i] & 0xFF : 0;
                int upLeft = r > 0 && i >= bpp ? out[at - row + i - bpp] & 0xFF : 0;
                int value;
                switch (type) {
                    case 1:
                        value = raw + left;
                        break;
                    case 2:
                        value = raw + up;
                        break;
                    case 3:
                        value = raw + ((left + up) >> 1);
                        break;
                    case 4:
                        value = raw + paeth(left, up, upLeft);
                        break;
                    default:
                        value = raw;
                        break;
                }
                out[at + i] = (byte) value;
            }
        }
        return out;
    }

    private static int paeth(int a, int b, int c) {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        if (pa <= pb && pa <= pc) {
            return a;
        }
        return pb <= pc ? b : c;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        byte[] bytes = decoded();
        int n = Math.min(count, bytes.length - position);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(bytes, position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        return decoded().length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }

    @Override
    public void flush() {
    }

    @Override
    public void closeStream() {
        // The source belongs to the caller (a PDF stream's raw data, read again later) and stays open.
        super.closeStream();
    }
}
