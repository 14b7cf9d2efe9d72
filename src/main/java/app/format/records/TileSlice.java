/*
 * The per-file decoding state of one raw image: the input stream, the header fields the parsers
 * fill (byte order, data offset, sample layout, compression), the internal processing state, the
 * output settings, the histogram statistics and the parsed image directories. Every part is created with the slice and handed
 * out by reference, so parsers, loaders and processing steps fill it in place.
 */
package app.format.records;

import app.tile.decode.HeaderInfo;

import java.util.ArrayList;
import java.util.List;

public class TileSlice {

    private final Context2 input = new Context2();

    private final HeaderInfo headerInfo = new HeaderInfo();

    private final Header state = new Header();

    private final ProcessOptions settings = new ProcessOptions();

    private final Buffers statistics = new Buffers();

    private final List<RawPostProcessor.Directory> directories = new ArrayList<>();

    /**
     * The stream the raw data is read from, with its base offset and level.
     */
    public Context2 getInput() {
        return input;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Internal processing state: raw colour mode, diagonal width and shrink stride.
     */
    public Header getState() {
        return state;
    }

    public ProcessOptions getSettings() {
        return settings;
    }

    /**
     * Its rows hold the per-channel histogram, allocated by the processing step.
     */
    public Buffers getStatistics() {
        return statistics;
    }

    /**
     * The image file directories the TIFF parser found, in the order read.
     */
    List<RawPostProcessor.Directory> getDirectories() {
        return directories;
    }
}
