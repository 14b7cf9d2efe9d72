/*
 * An image paragraph as the app sees it: a PictureAppearance whose picture is read from a stream.
 */
package BelmeVia.ILil.BelmeVia;

import app.layout.PictureAppearance;
import java.io.InputStream;

public class Image
{
	final PictureAppearance picture = new PictureAppearance();

	/**
	 * Sets the stream the picture is read from.
	 */
	public void setImageStream(InputStream stream)
	{
		picture.setBitmapFrom(stream);
	}
}
