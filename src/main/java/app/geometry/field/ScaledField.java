/*
 * Takes the forward and backward pairs that ReflectTransform computes from the sine, cosine and
 * length given to the constructor. It then multiplies their x components by scaleX and their y
 * components by scaleY.
 */
package app.geometry.field;

import app.shape.Box;

public class ScaledField extends ReflectTransform {
    private float scaleX;
    private float scaleY;

    public ScaledField(float angleSin, float angleCos, float length, float scaleX, float scaleY) {
        super(angleSin, angleCos, length);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Modifies the pair in place: with scaleX 2 and scaleY 0.5, left/top (1, 4) become (2, 2).
     */
    private void applyScale(Box vector) {
        vector.left = vector.left * scaleX;
        vector.top = vector.top * scaleY;
        vector.right = vector.right * scaleX;
        vector.bottom = vector.bottom * scaleY;
    }

    @Override
    public Box getForward(float x, float y) {
        Box result = super.getForward(x, y);
        applyScale(result);
        return result;
    }

    @Override
    public Box getBackward(float x, float y) {
        Box result = super.getBackward(x, y);
        applyScale(result);
        return result;
    }
}
