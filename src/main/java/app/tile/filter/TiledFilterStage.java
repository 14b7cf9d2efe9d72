/*
 * An empty subclass of Marker2 that adds no fields or behaviour.
 */
package app.tile.filter;

import app.array2.Marker2;

public class TiledFilterStage extends Marker2 {
}
