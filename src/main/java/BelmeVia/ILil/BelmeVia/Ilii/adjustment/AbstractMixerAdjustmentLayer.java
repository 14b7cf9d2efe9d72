/*
 * Base for channel mixer style adjustment layers: it finds the first MixerResource among the layer
 * resources and rejects color modes other than 3 and 4. Subclasses read the resource through
 * getMixerResource and use isMonochrome to choose between gray and color output.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.metrics.ResourceBlock;
import psd.layer.effects.MixerResource;

public abstract class AbstractMixerAdjustmentLayer extends AdjustmentLayer {
    private MixerResource mixerResource;

    AbstractMixerAdjustmentLayer(PsdHeader header, ResourceBlock[] resources) {
        super(header, null, resources);
        setBlocks(resources);
        // The loop breaks at the first MixerResource, so any later ones are ignored; if none is
        // found, the layer is disposed before the throw.
        for (ResourceBlock resource : resources) {
            if (TypeUtil.isInstanceOf(resource, MixerResource.class)) {
                this.mixerResource = (MixerResource) resource;
                break;
            }
        }
        if (this.mixerResource == null) {
            dispose();
            throw new CacheStateException("Can not create ChannelMixer Adjustment Layer without MixrResource");
        }
        short colorMode = header.getColorMode();
        if (colorMode != (short) 3 && colorMode != (short) 4) {
            throw new CacheStateException("Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
        }
        header.getColorMode();
    }

    public final MixerResource getMixerResource() {
        return this.mixerResource;
    }

    /**
     * Reports the mixer resource's enabled flag, which subclasses treat as the monochrome switch.
     */
    public final boolean isMonochrome() {
        return this.mixerResource.isEnabled();
    }
}
