/*
 * Lets an object supply its TileInfo through a single accessor.
 */
package app.geometry;

public interface SizeProvider
	{

	TileInfo getTileInfo();

	}
