/*
 * An image paragraph as the app sees it: a PictureAppearance whose picture is read from a stream.
 */
package BelmeVia.ILil.BelmeVia;

import app.layout.PictureAppearance;
import java.io.InputStream;

public class u4e281
{
	final PictureAppearance picture = new PictureAppearance();

	/**
	 * Sets the stream the picture is read from.
	 */
	public void ill1LI1l(InputStream stream)
	{
		picture.setBitmapFrom(stream);
	}
}
