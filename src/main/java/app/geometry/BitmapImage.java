/*
 * A list preloaded with three entries, added in a fixed order by its constructor.
 */
package app.geometry;

@SuppressWarnings("serial")
final class BitmapImage extends java.util.ArrayList<Object> {

	BitmapImage()
	{
		add(new SharedBytesHolder());
		add(new FieldAnnotation());
		add(new ContentWriter());
	}
}
