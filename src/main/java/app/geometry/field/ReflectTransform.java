/*
 * Turns a direction vector into two points on its perpendicular, whose half length is angleCos;
 * angleSin and offset place those points as fractions across the stroke, and getBackward mirrors
 * getForward.
 */
package app.geometry.field;

import app.shape.Box;

public class ReflectTransform extends PathAlignment
{
    private float angleCos;
    private float angleSin;
    private float offset;

    public ReflectTransform(final float angleCos, final float angleSin, final float offset)
    {
        this.angleCos = angleCos;
        this.angleSin = angleSin;
        this.offset = offset;
    }

    private Box buildVector(final float deltaX, final float deltaY, final float scale, final float translate)
    {
        final Box rect = new Box();

        final float magnitudeSquared = deltaX * deltaX + deltaY * deltaY;

        // A zero delta returns the new Box as built. Each point is normal * (1 - 2 * fraction), so
        // 0 gives +normal, 0.5 the centre and 1 -normal. For delta (1,0), angleCos 2 and fraction
        // 0.25, the point is (0,-1).
        if (magnitudeSquared != 0.0f)
        {
            final float magnitude = (float) Math.sqrt(magnitudeSquared);
            final float width = this.angleCos;
            final float normalX = deltaY * width / magnitude;
            final float normalY = -(deltaX * width) / magnitude;
            final float reflectionX = -normalX - normalX;
            rect.left = reflectionX * scale + normalX;
            final float reflectionY = -normalY - normalY;
            rect.top = scale * reflectionY + normalY;
            rect.right = normalX + reflectionX * translate;
            rect.bottom = normalY + reflectionY * translate;
        }

        return rect;
    }

    @Override
    public Box getForward(final float deltaX, final float deltaY)
    {
        return buildVector(deltaX, deltaY, this.angleSin, this.offset);
    }

    @Override
    public Box getBackward(final float deltaX, final float deltaY)
    {
        // Using 1 - fraction negates every forward point.
        final float angleSin = (1.0f - this.angleSin);
        final float offset = (1.0f - this.offset);

        return buildVector(deltaX, deltaY, angleSin, offset);
    }
}
