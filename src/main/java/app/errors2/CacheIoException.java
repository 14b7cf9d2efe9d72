/*
 * Cache I/O failure carrying a message and optional cause; the two-argument constructor forwards a
 * null cause.
 */
package app.errors2;

import app.palette.registry.ImageResource;

public final class CacheIoException extends CacheException {

	public CacheIoException(String message, ImageResource resource) {
		this(message, resource, null);
	}

	/**
	 * The resource is accepted but not kept.
	 */
	public CacheIoException(String message, ImageResource resource, Throwable cause) {
		super(message, cause);
	}

}
