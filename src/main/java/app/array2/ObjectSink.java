/*
 * Offers a method that accepts any object and does nothing with it.
 */
package app.array2;

public class ObjectSink
{
	
    public static void discard(Object o) { }
	
}
