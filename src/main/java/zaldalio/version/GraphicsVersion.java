/*
 * Hands out one shared instance for every requested version; the constructor keeps neither
 * argument, so getVersion always reports the field's initial 3.
 */
package zaldalio.version;

public final class GraphicsVersion {

	private static final GraphicsVersion DEFAULT = new GraphicsVersion(5,3);

	private int version = 3;

	// ==========
	// Creators
	// ==========

	private GraphicsVersion(int major, int minor){
	}

	// Always returns the shared default instance, whatever version is asked for
	public static GraphicsVersion of(int version){
		return DEFAULT;
	}

	// =========
	// Getters
	// =========

	public final int getVersion(){
		return version;
	}

}
