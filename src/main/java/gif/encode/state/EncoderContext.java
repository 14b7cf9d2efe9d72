/*
 * Holds the mutable state for one encoding pass: width and height, an output grid, and helper
 * objects for options, palette, metrics, lookup table, workspace and target. Every helper except
 * the output grid is created along with the context, so its getter returns an object until release
 * runs. Setters store the reference they are given and do no null check. After release every
 * reference getter returns null, so release must be the last call.
 */
package gif.encode.state;

import app.format.records.DecoderContext;
import app.format.records.ImageSettings;
import app.collections2.MapEntry;
import app.format.records.Settings;
import app.format.records.Workspace;
import app.grid.ShortGrid;

public final class EncoderContext
{
    /**
     * Starts null, and only setOutput assigns it.
     */
    private ShortGrid output;
    private int height;
    private int width;
    private ImageInfo imageInfo = new ImageInfo();
    private Settings frameBox = new Settings();
    private DecoderContext options = new DecoderContext();
    private ImageSettings palette = new ImageSettings();
    private FrameBox metrics = new FrameBox();
    private PropertyBase lookupTable = new PropertyBase();
    private Workspace encoder = new Workspace();
    private MapEntry target = new MapEntry();

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final FrameBox getMetrics()
    {
        return metrics;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final MapEntry getTarget()
    {
        return target;
    }

    /**
     * Drops every reference, clearing the workspace first so any other holder of the same
     * Workspace sees it emptied. A second call does no harm, because each step tolerates a
     * reference that is already null.
     */
    public final void release()
    {
        if (output != null) {
            output = null;
        }
        options = null;
        imageInfo = null;
        palette = null;
        metrics = null;
        target = null;
        if (encoder != null) {
            encoder.clear();
            encoder = null;
        }
        frameBox = null;
        lookupTable = null;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setOptions(DecoderContext value)
    {
        options = value;
    }

    public final ShortGrid getOutput()
    {
        return output;
    }

    public final DecoderContext getOptions()
    {
        return options;
    }

    public final PropertyBase getLookupTable()
    {
        return lookupTable;
    }

    public final void setImageInfo(ImageInfo value)
    {
        imageInfo = value;
    }

    public final void setFrameBox(Settings value)
    {
        frameBox = value;
    }

    public final Workspace getEncoder()
    {
        return encoder;
    }

    public final ImageSettings getPalette()
    {
        return palette;
    }

    public final Settings getFrameBox()
    {
        return frameBox;
    }

    public final void setOutput(ShortGrid value)
    {
        output = value;
    }

    public final ImageInfo getImageInfo()
    {
        return imageInfo;
    }
}
