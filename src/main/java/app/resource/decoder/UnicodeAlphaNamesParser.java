/*
 * Decodes the whole resource as one Unicode string through PsdUtil.readUnicode and returns it as a
 * string value.
 */
package app.resource.decoder;

import app.format.values.StringValue;
import app.codec.reader.PsdUtil;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class UnicodeAlphaNamesParser implements ReaderFactory {
	public UnicodeAlphaNamesParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
StringValue value = new StringValue();
value.setText(PsdUtil.readUnicode(resource));
return(value);
}

public int getResourceId() {
		return(1045);
	}
}
