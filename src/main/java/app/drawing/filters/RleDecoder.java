/*
 * Expands run-length-coded strip data into caller buffers. Each strip load builds a fresh Reader
 * over the strip's tile source, and each decompress call fills as much of the buffer as the data
 * allows. The Reader keeps its tile, position and run progress between calls, so a run can
 * continue across buffers and tiles.
 */
package app.drawing.filters;

import bitstream.decoder.TileStripReader;
import app.geometry.SettingsState;
import app.geometry.SizeProvider;
import app.geometry.TileInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class RleDecoder extends TiffStripReader {

    private RleDecoder.Reader reader;

    public RleDecoder(TiffDirectory directory, int width, int height, ImageState imageState) {
        super(directory, width, height, imageState);
    }

    @Override
    protected final void loadStrip(TileStripReader stripReader) {
        // Replacing the reader discards any partly consumed run left from the previous strip.
        this.reader = new RleDecoder.Reader(stripReader);
    }

    @Override
    protected final SettingsState decompress(byte[] buffer, int length) {
        // The length argument is not used; the whole buffer array is the fill target.
        return this.reader.read(buffer);
    }

    static final class Reader {
        private int position;
        private int dataLength;
        private int runIndex;
        private int runLength;
        private byte[] data;
        /**
         * Zero means a header byte is expected, 1 means a literal run is being copied, and 2 means
         * one byte is being repeated.
         */
        private int state;
        private SizeProvider provider;

        public Reader(SizeProvider provider) {
            this.data = null;
            this.state = 0;
            this.provider = provider;
        }

        public final SettingsState read(byte[] buffer) {
            new SettingsState();
            int length = buffer.length;
            int written = 0;

            while (written < length) {
                // A new tile is fetched only once the current one is used up. Its height acts as a
                // status: 1 ends input early, 2 aborts with the tile's message, and any other value
                // supplies data whose valid length is the tile's width.
                if (this.data == null || this.position > this.dataLength - 1) {
                    TileInfo tile = this.provider.getTileInfo();
                    int status = tile.height;
                    if (status == 1) {
                        break;
                    }

                    if (status == 2) {
                        SettingsState result = new SettingsState();
                        result.enabled = false;
                        result.label = tile.message;
                        return result;
                    }

                    this.data = tile.data;
                    this.dataLength = tile.width;
                    this.position = 0;
                }

                int current = this.state;
                if (current == 0) {
                    // Header byte: non-negative starts a literal run, negative a repeated byte
                    int header = this.data[this.position];
                    this.position = this.position + 1;
                    if (header >= 0) {
                        this.state = 1;
                        header++;
                    } else {
                        // A header of -128 starts no run; the next byte is read as another
                        // header.
                        if (header < -127) {
                            continue;
                        }
                        this.state = 2;
                        // For example, header -3 repeats the next byte 4 times, while header 2
                        // above copies the next 3 bytes literally.
                        header = -header + 1;
                    }

                    this.runLength = header;
                    this.runIndex = 0;
                    continue;
                }

                if (current == 1) {
                    while (this.runIndex < this.runLength && this.position < this.dataLength && written < length) {
                        buffer[written] = this.data[this.position];
                        this.position = this.position + 1;
                        this.runIndex = this.runIndex + 1;
                        written++;
                    }

                    // A short copy means the buffer or the tile ran out; the state stays 1 so the
                    // run resumes on the next pass.
                    if (this.runIndex != this.runLength) {
                        continue;
                    }
                } else {
                    if (current != 2) {
                        continue;
                    }

                    byte repeated = this.data[this.position];

                    while (this.runIndex < this.runLength && written < length) {
                        buffer[written] = repeated;
                        this.runIndex = this.runIndex + 1;
                        written++;
                    }

                    if (this.runIndex != this.runLength) {
                        continue;
                    }

                    // The repeated byte is consumed only after the whole run is written, so an
                    // interrupted run reads it again.
                    this.position = this.position + 1;
                }

                this.state = 0;
            }

            // Count is below the buffer length only when the end status stopped input.
            SettingsState result = new SettingsState();
            result.enabled = true;
            result.count = written;
            return result;
        }
    }
}
