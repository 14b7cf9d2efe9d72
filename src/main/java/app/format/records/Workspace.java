/*
 * Collects the working buffers and shared state objects for a decode step: int matrices, a short
 * array, a ShortArray, a DecoderContext, a Header, a Settings, a FrameContext and the image's
 * ImageInfo. Other code fills them through the setters and reads them back through the getters.
 * When the step ends, clear drops all of it at once.
 */
package app.format.records;

import app.grid.ShortArray;
import app.format.records.DecoderContext;
import gif.encode.state.ImageInfo;

import java.util.Arrays;

public class Workspace {
    private short[] shorts;

    private int[][] scratch;
    private int[][] primary;
    private int[][] secondary;
    private int[][] cache;
    private ShortArray shortArray;
    private DecoderContext decoder;
    private Header header;
    private Settings settings;
    private FrameContext context;
    private ImageInfo params;

    public Header getHeader() {
        return header;
    }

    public void setDecoder(final DecoderContext decoder) {
        this.decoder = decoder;
    }

    public void setSettings(final Settings settings) {
        this.settings = settings;
    }

    public ShortArray getShortArray() {
        return shortArray;
    }

    public void setHeader(final Header header) {
        this.header = header;
    }

    public int[][] getPairsA() {
        return primary;
    }

    public void setContext(final FrameContext context) {
        this.context = context;
    }

    public void setShortArray(final ShortArray shortArray) {
        this.shortArray = shortArray;
    }

    public short[] getShorts() {
        return shorts;
    }

    public void setCache(final int[][] cache) {
        this.cache = cache;
    }

    public int[][] getScratch() {
        return scratch;
    }

    public void setScratch(final int[][] scratch) {
        this.scratch = scratch;
    }

    public DecoderContext getDecoder() {
        return decoder;
    }

    public FrameContext getContext() {
        return context;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Releases all buffers and references held by this workspace.
     */
    public void clear() {
        // Arrays.fill nulls the rows inside each outer array before the field is dropped. Any
        // other code still holding the same outer array then sees null rows, so it must not keep
        // reading it after clear.
        if (this.scratch != null) {
            Arrays.fill(scratch, null);
            this.scratch = null;
        }
        if (this.primary != null) {
            Arrays.fill(primary, null);
            this.primary = null;
        }
        // Context objects are only unlinked here, not cleared, so other holders of them are
        // unaffected.
        this.decoder = null;
        this.header = null;
        this.context = null;
        this.params = null;
        if (this.secondary != null) {
            Arrays.fill(secondary, null);
            this.secondary = null;
        }
        if (this.cache != null) {
            Arrays.fill(cache, null);
            this.cache = null;
        }
        // The short array is only unlinked, not zeroed, because fill is applied only to the int
        // matrices.
        this.shorts = null;
        this.shortArray = null;
        // After clear every getter returns null until the setters run again, so reuse needs a
        // fresh setup.
        this.settings = null;
    }

    public void setPairsA(final int[][] primary) {
        this.primary = primary;
    }

    public void setPairsB(final int[][] secondary) {
        this.secondary = secondary;
    }

    public int[][] getCache() {
        return cache;
    }

    public int[][] getPairsB() {
        return secondary;
    }

    public void setShorts(final short[] shorts) {
        this.shorts = shorts;
    }

    public void setParams(final ImageInfo params) {
        this.params = params;
    }

}
