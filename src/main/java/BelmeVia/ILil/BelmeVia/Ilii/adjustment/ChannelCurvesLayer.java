/*
 * Applies a channel mixer to a pixel region. Each output red, green and blue channel is a weighted
 * sum of the input channels plus a constant. The weights come from three readers built over the
 * mixer resource's channel data and stored under keys 0 to 2. processPixels uses those same keys
 * as output channel indices. When a reader reports a change, onChannelChanged writes its bytes
 * back to the resource, and in monochrome mode copies them to every other channel before the mixed
 * pixels are collapsed to grey.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.metrics.ResourceBlock;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.geometry.matrix.ColorSpaces;
import app.psd.document.PsdHeader;
import app.tile.filter.TiledFilterStage;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import app.array2.Convert;
import app.arrays.Disposable;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

@SuppressWarnings({"IfCanBeAssertion", "unused"})
public final class ChannelCurvesLayer extends AbstractMixerAdjustmentLayer {
    // Keyed by channel index 0, 1 and 2. processPixels looks readers up with get(i1) for i1 below
    // size(), so the keys must stay contiguous from 0.
    HashDictionary<Integer, ShortHeaderReader> curves = new HashDictionary<>();

    private ChannelCurvesLayer(PsdHeader header, ResourceBlock[] blocks) {
        super(header, blocks);
        for (int i = 0; i < 3; i++) {
            ShortHeaderReader crv = new ShortHeaderReader(getMixerResource().getChannel(i));
            curves.add(i, crv);
            // Each reader gets a listener bound to this layer, so later edits to that reader can
            // be reported back to the layer.
            crv.listeners.add4(new MixerChangeListener(this));
        }
    }

    public static ChannelCurvesLayer create(PsdHeader header, ResourceBlock[] blocks) {
        return new ChannelCurvesLayer(header, blocks);
    }

    /**
     * Writes the data of the changed channel back to the mixer resource; in monochrome mode
     * the same data is copied to every other channel.
     */
    static void onChannelChanged(ChannelCurvesLayer layer, Object sender, TiledFilterStage args) {
        byte[] data = null;
        HashDictionary.Enumerator enumerator = layer.curves.typedIterator();
        try {
            while (enumerator.hasNext()) {
                MapEntry entry = (MapEntry) enumerator.next();
                // Matches by reference, so only the reader that raised the event is found, even if
                // another holds equal data.
                if (entry.getValue() == sender) {
                    data = (layer.curves.get((Integer) entry.getKey())).getData();
                    layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    break;
                }
            }
        } finally {
            if (TypeUtil.isAssignable(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        // In monochrome mode the sender's bytes are set on every other reader and written to that
        // reader's channel in the resource, so all three channels carry the same data.
        if (layer.isMonochrome()) {
            HashDictionary.Enumerator others = layer.curves.typedIterator();
            try {
                while (others.hasNext()) {
                    MapEntry entry = (MapEntry) others.next();
                    if (entry.getValue() != sender) {
                        ((ShortHeaderReader) entry.getValue()).setData(data);
                        layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    }
                }
            } finally {
                if (TypeUtil.isAssignable(others, Disposable.class)) {
                    others.dispose();
                }
            }
        }
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] inputArr, Point2 minCorner, Point2 maxCorner) {
        setRight(maxCorner.getX());
        setLeft(minCorner.getX());
        setTop(minCorner.getY());
        setBottom(maxCorner.getY());
        // visit saves a copy of the rectangle together with inputArr, which is then mixed in
        // place and returned.
        visit(rect2.copy(), inputArr);
        for (int i = 0; i < inputArr.length; i++) {
            byte[] r = new byte[]{0};
            byte[] g = new byte[]{0};
            byte[] b = new byte[]{0};
            byte[] a = new byte[]{0};
            ColorSpaces.unpackArgb(inputArr[i], r, g, b, a);
            byte red = r[0];
            byte green = g[0];
            byte blue = b[0];
            byte alpha = a[0];
            byte[] newPixel = new byte[3];
            newPixel[0] = red;
            newPixel[1] = green;
            newPixel[2] = blue;
            // Output channel i1 uses reader i1. Red is weighted by the first short, green by the
            // third and blue by the second.
            for (int i1 = 0; i1 < curves.size(); i1++) {
                ShortHeaderReader curvesResource = curves.get(i1);
                // The shorts act as percentages: the constant is scaled by 255 and the whole sum
                // by 0.01. With the first short 100, the others and the constant 0, and red 200,
                // the result is 100*200*0.01 = 200. Results outside 0..255 are clamped.
                double i1c = (curvesResource.getConstant() * 255 + curvesResource.getFirstShort() * (red & 0xFF) + curvesResource.getThirdShort() * (green & 0xFF) + curvesResource.getSecondShort() * (blue & 0xFF)) * 0.01;
                newPixel[i1] = Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0, i1c)));
            }
            // The alpha unpacked from the source pixel is carried over unchanged.
            inputArr[i] = ColorSpaces.packArgb(newPixel[0], newPixel[1], newPixel[2], alpha);
        }
        if (isMonochrome()) {
            for (int i = 0; i < inputArr.length; i++) {
                byte[] r = new byte[]{0};
                byte[] g = new byte[]{0};
                byte[] b = new byte[]{0};
                ColorSpaces.unpackRgb(inputArr[i], r, g, b);
                // The grey level is the largest of the three mixed channels, written to all three;
                // (40, 100, 90) becomes (100, 100, 100).
                byte maxGrey = MathOps.maxByte(r[0], MathOps.maxByte(g[0], b[0]));
                int color = ColorSpaces.packArgb(maxGrey, maxGrey, maxGrey, (byte) (inputArr[i] >>> 24));
                inputArr[i] = color;
            }
        }
        return new Pair<>(inputArr, rect2.copy());
    }
}
