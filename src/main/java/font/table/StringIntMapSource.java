/*
 * Interface for objects that supply a StringIntMap through a single getMap call.
 */
package font.table;

public interface StringIntMapSource
{
	StringIntMap getMap();
}
