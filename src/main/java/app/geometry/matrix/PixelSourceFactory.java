/*
 * Picks a per-pixel alpha source for a layer from which channel arrays are present, keyed by
 * channel number: -1 holds transparency and, per the comment below, -2 and -3 hold mask data. The
 * base class is itself the fallback source. Callers query getBackgroundPixel(x, y, index) on
 * whatever createSource returns.
 */
package app.geometry.matrix;

import app.collections2.HashDictionary;
import app.metrics.LayerRecord;
import app.metrics.PsdLayer;

public class PixelSourceFactory
{
    /**
     * Gives the same answer for every coordinate and index: alpha 0xFF with zero RGB, which is
     * opaque black. It is used when there is no transparency channel.
     */
    public int getBackgroundPixel(int x, int y, int index)
    {
        return 0xFF000000;
    }
    
    /**
     * Mask channels count only when the layer has an extra record, whose bounds the mask samplers
     * take. With -1 and -2 the result is a RegionMaskSource, and with -1, -2 and -3 an
     * OffsetMaskSampler. With -1 and -3 but no -2 it is a RegionMaskSource over -3. Without -1 it
     * is a BoundedMaskSampler over -2 when present, otherwise over -3.
     */
    public static PixelSourceFactory createSource(PsdLayer layer, HashDictionary<Integer,byte[]> channels)
    {
        // Boxed once as an Integer so containsKey and get use the dictionary's key type. The
        // literal -2 and -3 keys box to Integer the same way.
        Integer transparencyKey = -1;
        boolean hasTransparency = channels.containsKey(transparencyKey);
        LayerRecord record = layer.getExtraData();
        if (record != null) {
            // channels -2 and -3 carry the mask data
            if (channels.containsKey(-2) && !channels.containsKey(-3)) {
                if (hasTransparency)
                {
                    return new RegionMaskSource(channels.get(transparencyKey), channels.get(-2), record);
                }
                if (!channels.containsKey(-3))
                {
                    return new BoundedMaskSampler(channels.get(-2), record);
                }
            }
            if (channels.containsKey(-3)) {
                if (hasTransparency)
                {
                    if (channels.containsKey(-2))
                    {
                        return new OffsetMaskSampler(channels.get(transparencyKey), channels.get(-2), channels.get(-3), record);
                    }
                    return new RegionMaskSource(channels.get(transparencyKey), channels.get(-3), record);
                }
                if (channels.containsKey(-2))
                {
                    return new BoundedMaskSampler(channels.get(-2), record);
                }
                return new BoundedMaskSampler(channels.get(-3), record);
            }
        }

        // Reached when there is no record, or a record but no mask channels. Then the transparency
        // channel alone decides the sampler.
        if (hasTransparency) 
        {
            return new ByteSampler(channels.get(transparencyKey));
        }
        else
        {
            return new PixelSourceFactory();
        }
    }
}
