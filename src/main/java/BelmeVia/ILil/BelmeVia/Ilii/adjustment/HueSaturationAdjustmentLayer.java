/*
 * Builds a mixer adjustment layer that keeps one ChannelCoefficients per mixer channel 0 to 3 and
 * mixes each pixel in CMYK space. Each coefficients object reports changes through a
 * PropertyChangeBridge to onChannelChanged, which writes the changed channel back into the mixer
 * resource and, in monochrome mode, copies it to every other channel. processPixels converts each
 * pixel to CMYK percentages, computes each output channel as a clamped linear mix, then converts
 * back to RGB or to a gray from the fourth output alone.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.geometry.matrix.ColorSpaces;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.array2.Convert;
import app.array2.Disposable;
import app.array2.Marker2;
import app.array2.MathOps;
import imageproc.raster.Pair;
import app.metrics.ResourceBlock;

public final class HueSaturationAdjustmentLayer extends AbstractMixerAdjustmentLayer {
    /**
     * Keys are 0 to 3, matching mixer channel indexes; processPixels looks channels up by 0 to
     * size-1, so keys must stay contiguous from 0.
     */
    HashDictionary<Integer, ChannelCoefficients> settingsByChannel = new HashDictionary<>();

    private HueSaturationAdjustmentLayer(PsdHeader header, ResourceBlock[] resources) {
        super(header, resources);
        for (int i = 0; i < 4; i++) {
            ChannelCoefficients channelCoefficients = new ChannelCoefficients(getMixerResource().getChannel(i));
            this.settingsByChannel.add(Integer.valueOf(i), channelCoefficients);
            // The listener is added after the entry is stored, so the dictionary already holds it
            // when a change arrives.
            channelCoefficients.listeners.add4(new PropertyChangeBridge(this));
        }
    }

    public static HueSaturationAdjustmentLayer create(PsdHeader header, ResourceBlock[] resources) {
        return new HueSaturationAdjustmentLayer(header, resources);
    }

    /**
     * The changed entry is found by reference equality with source; if none matches, nothing is
     * written in the first pass and data remains null.
     */
    static void onChannelChanged(HueSaturationAdjustmentLayer layer, Object source, Marker2 args) {
        byte[] data = null;
        HashDictionary.Enumerator enumerator = layer.settingsByChannel.typedIterator();
        try {
            // Store the changed channel's data in the mixer resource
            while (enumerator.hasNext()) {
                MapEntry pair = (MapEntry) enumerator.next();
                if (pair.getValue() == source) {
                    data = (layer.settingsByChannel.get((Integer) pair.getKey())).getData();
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
            HashDictionary.Enumerator enumerator2 = layer.settingsByChannel.typedIterator();
            try {
                while (enumerator2.hasNext()) {
                    MapEntry pair = (MapEntry) enumerator2.next();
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
    public final Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 from, Point2 to) {
        setRight(to.getX());
        setLeft(from.getX());
        setTop(from.getY());
        setBottom(to.getY());
        visit(area.copy(), pixels);
        for (int i = 0; i < pixels.length; i++) {
            // One-element arrays act as out-parameters for unpackArgb and the CMYK conversion.
            byte[] bArr = {0};
            byte[] bArr2 = {0};
            byte[] bArr3 = {0};
            byte[] bArr4 = {0};
            ColorSpaces.unpackArgb(pixels[i], bArr, bArr2, bArr3, bArr4);
            byte red = bArr[0];
            byte green = bArr2[0];
            byte blue = bArr3[0];
            byte alpha = bArr4[0];
            double[] cyanArr = {0.0};
            double[] magentaArr = {0.0};
            double[] yellowArr = {0.0};
            double[] blackArr = {0.0};
            ColorSpaces.rgbToCmykPercent(red, green, blue, cyanArr, magentaArr, yellowArr, blackArr);
            double cyan = cyanArr[0];
            double magenta = magentaArr[0];
            double yellow = yellowArr[0];
            double black = blackArr[0];
            double[] dArr = new double[4];
            // dArr holds four slots, so the dictionary must not grow past four entries.
            for (int i2 = 0; i2 < this.settingsByChannel.size(); i2++) {
                ChannelCoefficients channelCoefficients = this.settingsByChannel.get(Integer.valueOf(i2));
                // The coefficients work in percent: with constant 0, coefficient0 100 and the
                // others 0, a cyan of 40 gives (100 * 40) * 0.01 = 40, clamped to 0 to 100.
                dArr[i2] = MathOps.minDouble(100.0,
                        MathOps.maxDouble(0.0,
                        (channelCoefficients.getConstant() * 100 + channelCoefficients.getCoefficient0() * cyan
                        + channelCoefficients.getCoefficient1() * magenta
                        + channelCoefficients.getCoefficient2() * yellow
                        + channelCoefficients.getCoefficient3() * black) * 0.01));
            }
            if (isMonochrome()) {
                // Gray comes only from the fourth mixed channel; a value of 25 gives (1 - 0.25) *
                // 255 = 191.25 before byte conversion, and the original alpha byte is kept.
                byte gray = Convert.toByte((1.0 - dArr[3] / 100.0) * 255.0);
                pixels[i] = ColorSpaces.packArgb(gray, gray, gray, alpha);
            } else {
                bArr[0] = red;
                bArr2[0] = green;
                bArr3[0] = blue;
                ColorSpaces.cmykPercentToRgb(dArr[0], dArr[1], dArr[2], dArr[3], bArr, bArr2, bArr3);
                // The color branch keeps the pixel's original alpha.
                pixels[i] = ColorSpaces.packArgb(bArr[0], bArr2[0], bArr3[0], alpha);
            }
        }
        return new Pair<>(pixels, area.copy());
    }
}
