/*
 * Image state that adds no members of its own.
 */
package image.png.settings;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class ExtraState extends ImageState {
}
