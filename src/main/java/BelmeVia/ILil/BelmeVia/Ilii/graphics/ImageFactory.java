/*
 * Declares creation of an Image2 from a SubStream, ImageOptions and two integers.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public abstract interface ImageFactory
{
  Image2 createImage(SubStream paramSubStream, ImageOptions paramImageOptions, int paramInt1, int paramInt2);
}
