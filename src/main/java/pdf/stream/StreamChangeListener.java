package pdf.stream;

import app.arrays.AbstractTextBase;

/**
Polymorphic listener for events introduced by changes to a stream.
*/
public abstract class StreamChangeListener extends AbstractTextBase
{
	/**
	Notifies the object of a change event.
	*/
	public abstract void onChanged();
}
