/*
 * Builds a mixer adjustment layer that keeps one ChannelCoefficients per mixer channel 0 to 3 and
 * mixes each pixel in CMYK space. Each coefficients object reports changes through a
 * PropertyChangeBridge to onChannelChanged, which writes the changed channel back into the mixer
 * resource and, in monochrome mode, copies it to every other channel. processPixels converts each
 * pixel to CMYK percentages, computes each output channel as a clamped linear mix, then converts
 * back to RGB or to a gray from the fourth output alone.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import imaging.codec.engine.core.collections.Dictionary;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValuePair;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import imaging.codec.engine.core.internal.shared.color.ColorUtil;
import imaging.codec.engine.core.internal.shared.header.ImageHeader;
import app.arrays.TypeUtil;
import app.array2.Convert;
import app.arrays.Disposable;
import app.array2.Marker2;
import imaging.codec.engine.core.internal.shared.system.MathHelper;
import imaging.codec.engine.core.internal.shared.tuples.Tuple;
import imaging.codec.engine.core.layerresources.LayerResource;

public final class HueSaturationAdjustmentLayer extends AbstractMixerAdjustmentLayer {
    /**
     * Keys are 0 to 3, matching mixer channel indexes; processPixels looks channels up by 0 to
     * size-1, so keys must stay contiguous from 0.
     */
    Dictionary<Integer, ChannelCoefficients> settingsByChannel = new Dictionary<>();

    private HueSaturationAdjustmentLayer(ImageHeader header, LayerResource[] resources) {
        super(header, resources);
        for (int i = 0; i < 4; i++) {
            ChannelCoefficients channelCoefficients = new ChannelCoefficients(getMixerResource().getChannel(i));
            this.settingsByChannel.add(Integer.valueOf(i), channelCoefficients);
            // The listener is added after the entry is stored, so the dictionary already holds it
            // when a change arrives.
            channelCoefficients.listeners.add(new PropertyChangeBridge(this));
        }
    }

    public static HueSaturationAdjustmentLayer create(ImageHeader header, LayerResource[] resources) {
        return new HueSaturationAdjustmentLayer(header, resources);
    }

    /**
     * The changed entry is found by reference equality with source; if none matches, nothing is
     * written in the first pass and data remains null.
     */
    static void onChannelChanged(HueSaturationAdjustmentLayer layer, Object source, Marker2 args) {
        byte[] data = null;
        Dictionary.Enumerator enumerator = layer.settingsByChannel.getEnumerator();
        try {
            // Store the changed channel's data in the mixer resource
            while (enumerator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) enumerator.next();
                if (pair.getValue() == source) {
                    data = ((ChannelCoefficients) layer.settingsByChannel.get((Integer) pair.getKey())).getData();
                    layer.getMixerResource().setChannel((Integer) pair.getKey(), data);
                    break;
                }
            }
        } finally {
            // The enumerator is disposed only when it can be cast to Disposable.
            if (TypeUtil.canCast(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        // For example, a change to key 2 in monochrome mode gives keys 0, 1 and 3 the same data,
        // in both the dictionary and the mixer resource.
        if (layer.isMonochrome()) {
            // In monochrome mode every other channel takes the same data
            Dictionary.Enumerator enumerator2 = layer.settingsByChannel.getEnumerator();
            try {
                while (enumerator2.hasNext()) {
                    KeyValuePair pair = (KeyValuePair) enumerator2.next();
                    if (pair.getValue() != source) {
                        ((ChannelCoefficients) pair.getValue()).setData(data);
                        layer.getMixerResource().setChannel((Integer) pair.getKey(), data);
                    }
                }
            } finally {
                if (TypeUtil.canCast(enumerator2, Disposable.class)) {
                    enumerator2.dispose();
                }
            }
        }
    }

    @Override
    public final Tuple<int[], Rectangle> processPixels(Rectangle area, int[] pixels, Point from, Point to) {
        setToX(to.getX());
        setFromX(from.getX());
        setFromY(from.getY());
        setToY(to.getY());
        prepareSource(area.copy(), pixels);
        for (int i = 0; i < pixels.length; i++) {
            // One-element arrays act as out-parameters for unpackArgb and the CMYK conversion.
            byte[] bArr = {0};
            byte[] bArr2 = {0};
            byte[] bArr3 = {0};
            byte[] bArr4 = {0};
            ColorUtil.unpackArgb(pixels[i], bArr, bArr2, bArr3, bArr4);
            byte red = bArr[0];
            byte green = bArr2[0];
            byte blue = bArr3[0];
            byte alpha = bArr4[0];
            double[] cyanArr = {0.0};
            double[] magentaArr = {0.0};
            double[] yellowArr = {0.0};
            double[] blackArr = {0.0};
            ColorUtil.rgbToCmykPercent(red, green, blue, cyanArr, magentaArr, yellowArr, blackArr);
            double cyan = cyanArr[0];
            double magenta = magentaArr[0];
            double yellow = yellowArr[0];
            double black = blackArr[0];
            double[] dArr = new double[4];
            // dArr holds four slots, so the dictionary must not grow past four entries.
            for (int i2 = 0; i2 < this.settingsByChannel.size(); i2++) {
                ChannelCoefficients channelCoefficients = (ChannelCoefficients) this.settingsByChannel.get(Integer.valueOf(i2));
                // The coefficients work in percent: with constant 0, coefficient0 100 and the
                // others 0, a cyan of 40 gives (100 * 40) * 0.01 = 40, clamped to 0 to 100.
                dArr[i2] = MathHelper.minDouble(100.0,
                        MathHelper.maxDouble(0.0,
                        (channelCoefficients.getConstant() * 100 + channelCoefficients.getCoefficient0() * cyan
                        + channelCoefficients.getCoefficient1() * magenta
                        + channelCoefficients.getCoefficient2() * yellow
                        + channelCoefficients.getCoefficient3() * black) * 0.01));
            }
            if (isMonochrome()) {
                // Gray comes only from the fourth mixed channel; a value of 25 gives (1 - 0.25) *
                // 255 = 191.25 before byte conversion, and the original alpha byte is not passed
                // to packRgb.
                byte gray = Convert.toByte((1.0 - dArr[3] / 100.0) * 255.0);
                pixels[i] = ColorUtil.packRgb(gray, gray, gray);
            } else {
                bArr[0] = red;
                bArr2[0] = green;
                bArr3[0] = blue;
                ColorUtil.cmykFractionsToRgb(dArr[0], dArr[1], dArr[2], dArr[3], bArr, bArr2, bArr3);
                // The color branch keeps the pixel's original alpha.
                pixels[i] = ColorUtil.packArgb(bArr[0], bArr2[0], bArr3[0], alpha);
            }
        }
        return new Tuple<>(pixels, area.copy());
    }
}
