/*
 * The second of the three fixed evaluation watermark masks whose areas XmlNodeBase tries, in order,
 * when an image carries no watermark parameters. The mask bitmaps and their sizes are data that
 * did not come with this code base, so rect reports them missing instead of giving a size.
 */
package app.imaging.engine.core.internal.raster.dirty;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class CharUtils
{
    /**
     * The mask's area at the origin, as wide and high as the mask bitmap.
     */
    public Rect2 rect()
    {
        throw new UnsupportedOperationException("The second evaluation watermark mask is missing");
    }
}
