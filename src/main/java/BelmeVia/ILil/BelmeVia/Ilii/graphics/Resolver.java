/*
 * Turns data read from a SubStream, together with an ImageState, into an Image2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface Resolver {
    public Image2 resolve(SubStream reader, ImageState state);
}
