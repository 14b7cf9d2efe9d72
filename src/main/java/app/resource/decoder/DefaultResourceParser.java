/*
 * Fallback reader that wraps a resource's bytes in a raw entry without checking or parsing them.
 */
package app.resource.decoder;

import app.format.values.RawBytesEntry;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class DefaultResourceParser implements ReaderFactory {
	public DefaultResourceParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
return(new RawBytesEntry(resource));
}
}
