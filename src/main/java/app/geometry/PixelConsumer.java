/*
 * Callback that receives a rectangle of pixel bounds to consume.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public interface PixelConsumer {

    public void consume(Rect2 bounds);

}
