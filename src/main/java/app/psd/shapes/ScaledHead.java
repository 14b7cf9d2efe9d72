/*
 * Draws a four-sided head whose offsets are all multiplied by 1.45. The left and right points lie
 * at the start point plus and minus the base offset turned a quarter turn. The outline runs across
 * the base side and then back across the tip side between them.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

public class ScaledHead extends EndShape
{
    @Override
    protected final void drawShape( PathSink sink,
                                    float x, float y,
                                    float baseX, float baseY,
                                    float tipX, float tipY )
    {
        float tipOffsetX;
        float tipOffsetY;
        float rightX;
        float rightY;
        float leftX;
        float leftY;
        leftX = x - baseY * 1.45F;
        leftY = y + baseX * 1.45F;
        rightX = x + baseY * 1.45F;
        rightY = y - baseX * 1.45F;
        tipOffsetX = tipX * 1.45F;
        tipOffsetY = tipY * 1.45F;
        // Example with start (0, 0), base (1, 0), tip (-2, 0): left (0, 1.45), right (0, -1.45),
        // corners (1.45, 1.45), (1.45, -1.45), (-2.9, -1.45), (-2.9, 1.45).
        sink.moveTo( leftX + baseX * 1.45F, leftY + baseY * 1.45F );
        sink.lineTo2( rightX + baseX * 1.45F, rightY + baseY * 1.45F );
        sink.lineTo2( rightX + tipOffsetX, rightY + tipOffsetY );
        sink.lineTo2( leftX + tipOffsetX, leftY + tipOffsetY );
        sink.closePath2();
    }
}
