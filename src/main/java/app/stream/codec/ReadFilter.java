/*
 * Base for filters that accept or refuse a byte range for a tile component.
 */
package app.stream.codec;

import image.png.util.KeyedItem;

abstract class ReadFilter extends KeyedItem {

	public abstract boolean accept(TileComponent key, byte[] value, long offset, long length);

}
