/*
 * Cache failure that carries only a message, with no cause.
 */
package app.errors2;

public final class CacheStateException extends CacheException {

	public CacheStateException(String message) {
		super(message);
	}

}
