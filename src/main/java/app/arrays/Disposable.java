package app.arrays;

/**
Defines a method to release resources.
*/
public interface Disposable
{
	/**
	Releases the resources held by this object.
	*/
	void dispose();
}
