/*
 * Callback contract for processing an int array against a rectangle, with a byte stream and image
 * state alongside.
 */
package app.io.buffer;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public interface IntervalConsumer {

	void process(int[] array, Rect2 rectangle, ByteStream stream,

			ImageState imageState);

}
