package app.arrays;

/**
Marker value; {@link #EMPTY} is the shared instance.
*/
public class EmptyValue
{
	/**
	The shared instance.
	*/
	public static final EmptyValue EMPTY = new EmptyValue();
}
