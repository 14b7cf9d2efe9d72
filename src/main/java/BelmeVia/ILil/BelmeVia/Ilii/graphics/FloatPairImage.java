/*
 * Image whose pixel size comes from two float values: width and height each equal the value times
 * 96, rounded up, so 2.5 gives 240 and 0.01 gives 1.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.arrays.TypeUtil;
import app.array2.MathOps;
import xmp.math.FloatPair;

public abstract class FloatPairImage extends Image2 implements FloatPair {

    @Override
    public abstract float getFirstValue();

    @Override
    public int getHeight() {
        float v1 = this.getSecondValue();
        float m = 96.0F;
        v1 *= m;

        return TypeUtil.toInt(MathOps.ceil(v1));
    }

    @Override
    public int getWidth() {
        float v1 = this.getFirstValue();
        float m = 96.0F;
        v1 *= m;

        return TypeUtil.toInt(MathOps.ceil(v1));
    }

    @Override
    public abstract float getSecondValue();
}
