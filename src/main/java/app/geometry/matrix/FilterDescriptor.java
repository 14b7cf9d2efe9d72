/*
 * Abstract base for filter entries tied to a layer and a channel writer. Subclasses supply the raw
 * name, string format, processor and output color, and getName trims the raw name.
 */
package app.geometry.matrix;

import app.array2.CharCaseTables;
import app.array2.StringUtils2;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.psd.document.PsdChannelWriter;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import psd.layer.effects.RawResource;
import app.arrays.TypeUtil;

public abstract class FilterDescriptor
{
    private PsdChannelWriter header;
    private RawResource channelInfo;
    private PsdLayer source;

    public FilterDescriptor(PsdLayer source, PsdChannelWriter header)
    {
        super();
        this.source = source;
        this.header = header;
        // There is no break, so when several RawResource blocks exist the last one wins;
        // channelInfo stays null if there are none.
        for(ResourceBlock block : source.getBlocks()) {
            if(!TypeUtil.isInstance(block, RawResource.class)) {
                continue;
            }

            this.channelInfo = ((RawResource)block);
        }
    }

    public abstract String getRawName();

    public abstract TabbedStringFormat getTabbedFormat();

    public abstract FontDescriptor createProcessor();

    public abstract Color2 getOutput();

    public String getName()
    {
        String rawName = this.getRawName();
        // Removes a single trailing NUL only: Blur followed by one NUL becomes Blur, while A
        // followed by two NULs keeps one. rawName must be non-empty, or charAt(-1) throws.
        if(CharCaseTables.isEqualChar(rawName.charAt(rawName.length() - 1), '\0')) {
            return StringUtils2.substring(rawName, 0, rawName.length() - 1);
        }

        return rawName;
    }

    public PsdLayer getSource()
    {
        return this.source;
    }
}
