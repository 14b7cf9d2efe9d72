/*
 * Keyed work item whose subclasses encode an object with a ParseError argument.
 */
package image.png.util;

public abstract class Encoder extends KeyedItem
{
	public abstract void encode(Object luMaps, ParseError argsTable);
}
