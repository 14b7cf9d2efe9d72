/*
 * Cache failure raised at run time, such as data too large to be stored, carrying a message and
 * optionally a wrapped cause.
 */
package app.errors2;

public final class CacheRuntimeException extends CacheException {

	public CacheRuntimeException(String message) {
		super(message);
	}

	public CacheRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
