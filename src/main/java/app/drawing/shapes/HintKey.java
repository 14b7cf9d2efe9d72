/*
 * Rendering-hint key identified by an integer, accepting any value as compatible.
 */
package app.drawing.shapes;

import java.awt.RenderingHints;

final class HintKey extends RenderingHints.Key
{

    HintKey(int paramInt, String paramString)
    {
        super(paramInt);
    }

    @Override
    public boolean isCompatibleValue(Object val)
    {
        return true;
    }
}
