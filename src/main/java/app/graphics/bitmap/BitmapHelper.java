/*
 * Always-false feature flag, plus a check that width × height × depth bytes stays below
 * SizeLimits.getLimit().
 */
package app.graphics.bitmap;


public class BitmapHelper
{
    public static boolean isEnabled()
    {
        return false;
    }

    public static boolean isBelowLimit(int width, int height, int depth)
    {
        return width * height * depth < SizeLimits.getLimit();
    }
}
