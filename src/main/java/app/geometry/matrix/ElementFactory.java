/*
 * Picks an AdjustmentLayer kind from a list of resource blocks. It checks each resource in array
 * order against a fixed sequence of marker resource types. The first match wins, and that layer's
 * factory receives the whole resources array and the header. The result is null when nothing
 * matches, including for an empty array.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.adjustment.AdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.BrightnessContrastLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.ChannelCurvesLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.CurvesAdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.ExposureAdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.HueSaturationAdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.HueSaturationAdjustmentLayer2;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.LevelsAdjustmentLayer;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.PhotoFilterLayer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.metrics.ResourceBlock;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import psd.layer.effects.AbstractHueResource;
import psd.layer.effects.AdaptiveTable;
import psd.layer.effects.CurvesResource;
import psd.layer.effects.ExpaResource;
import psd.layer.effects.Hue2Resource;
import psd.layer.effects.MixerResource;
import psd.layer.effects.ShortPairResource;

public final class ElementFactory {

    /**
     * A null resources array throws NullPointerException when the loop starts.
     */
    public static AdjustmentLayer createElement(PsdHeader header , TextLayout2 info, ResourceBlock[] resources)   {
        // A resource earlier in the array decides even if a later one would match a check listed
        // higher below.
        for (ResourceBlock resource : resources)
        {
            if (TypeUtil.matches(resource , ShortPairResource.class))
            {
                return BrightnessContrastLayer.create(header, resources);
            }
            if (TypeUtil.matches(resource , MixerResource.class))
            {
                // other color modes fall through to the remaining checks
                switch (header.getColorMode())
                {
                    // Colour mode 3 maps to ChannelCurvesLayer and mode 4 maps to
                    // HueSaturationAdjustmentLayer.
                    case 3:
                        return ChannelCurvesLayer.create(header, resources);
                    case 4:
                        return  HueSaturationAdjustmentLayer.create(header, resources);
                }
            }
            if (TypeUtil.matches(resource , ExpaResource.class))
            {
                return ExposureAdjustmentLayer.create(header, resources);
            }
            if (TypeUtil.matches(resource , AbstractHueResource.class))
            {
                return PhotoFilterLayer.create(header, resources);
            }
            if (TypeUtil.matches(resource , Hue2Resource.class))
            {
                return HueSaturationAdjustmentLayer2.create(header, resources);
            }
            if (TypeUtil.matches(resource , CurvesResource.class))
            {
                return LevelsAdjustmentLayer.create(header, resources);
            }
            if (TypeUtil.matches(resource , AdaptiveTable.class))
            {
                return CurvesAdjustmentLayer.create(header, resources);
            }
        }
        // Reached only when no resource matched any check.
        return null;
    }

}
