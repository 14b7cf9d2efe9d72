/*
 * An ImageState subclass that adds no members of its own.
 */
package app.codec.payload;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class ImageBaseDefault extends ImageState {
}
