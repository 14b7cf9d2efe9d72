/*
 * A single shared loader, created eagerly, that reads a class-relative resource into a ByteSink.
 */
package app.reflect;

import app.array2.TypeBase;
import app.file.ByteSink;
import app.file.ByteStream;
import app.core.runtime.platform.system.lib.Contracts.MapEntry;
import image.png.util.Registered;

import java.io.IOException;

@Registered
public class ResourceImageLoader {
	private static ResourceImageLoader instance = new ResourceImageLoader();

	private ResourceImageLoader() {
	}

	public static ResourceImageLoader getInstance() {
		return instance;
	}

	public String getFormatName() {
		return "MS";
	}

	public ByteStream loadImage(TypeBase owner, String source) {
		try {
			// The resource path resolves against the owner's runtime class. An IOException is
			// logged through MapEntry.error, and null is returned.
			return ByteSink.fromInputStream(owner.getRuntimeClass().getResourceAsStream(source));
		} catch (IOException e) {
			MapEntry.error(e.toString());
		}
		return null;
	}
}
