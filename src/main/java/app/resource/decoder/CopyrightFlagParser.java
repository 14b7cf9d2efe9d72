/*
 * Turns the first byte of a resource into a boolean flag.
 */
package app.resource.decoder;

import app.format.values.BooleanProperty;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class CopyrightFlagParser implements ReaderFactory {
	public CopyrightFlagParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
BooleanProperty value = new BooleanProperty();
// Masking with 255 compares the unsigned byte, so only 0x01 gives true, while 0x00, 0x02 or 0xFF
// give false.
value.setFlag((resource[0]&255)==1);
return(value);
}

public int getResourceId() {
		return(1040);
	}
}
