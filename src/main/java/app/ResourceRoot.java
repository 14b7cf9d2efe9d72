/*
 * Anchor for the library's bundled resource files: a resource name given relative to it is looked
 * up in the app package of the class path.
 */
package app;

public final class ResourceRoot {
	private ResourceRoot() {
	}
}
