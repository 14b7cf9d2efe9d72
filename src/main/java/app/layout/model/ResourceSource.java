/*
 * Where a ResourceMap's resources come from. A style sheet hands its own source in when it builds
 * its map.
 */
package app.layout.model;

public interface ResourceSource {
}
