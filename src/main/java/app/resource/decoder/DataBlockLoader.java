/*
 * Wraps the resource bytes in a `ByteSink` stream property under id 1039, rejecting a null array.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.file.ByteSink;
import app.format.values.StreamProperty;
import app.palette.registry.ImageResource;
import psd.error.ArgumentNullException;

public class DataBlockLoader implements ReaderFactory {

	@Override
	public ImageResource open(byte[] stream) {
		if (stream == null) {
			throw new ArgumentNullException("dataBytes");
		} else {
			StreamProperty property = new StreamProperty();
			// An empty array gives a property with no stream set.
			if (stream.length > 0) {
				property.setStream(new ByteSink(stream));
			}
			return property;
		}
	}

	public int getId() {
		return 1039;
	}

}
