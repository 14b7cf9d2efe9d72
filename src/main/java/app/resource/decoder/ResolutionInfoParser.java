/*
 * Decodes a 16-byte block made of two unsigned ints and four shorts into a rational pair entry,
 * each int becoming a HighLowPair with its own numerator and denominator shorts.
 */
package app.resource.decoder;

import app.format.values.HighLowPair;
import app.format.values.RationalPairEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.arrays.TypeUtil;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class ResolutionInfoParser implements ReaderFactory {
	public ResolutionInfoParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
RationalPairEntry value = new RationalPairEntry();
if (resource.length<16) throw new CacheIoException("The ResolutionInfo resource data is corrupted.",value);
// Each unsigned int goes through TypeUtil.fromRaw with 10 before it is wrapped in a HighLowPair.
value.setFirstRational(new HighLowPair(TypeUtil.fromRaw(ByteConverter.readUnsignedInt(resource,0),10)));
value.setFirstNumerator(ByteConverter.readShort(resource,4));
value.setSecondNumerator(ByteConverter.readShort(resource,6));
value.setSecondRational(new HighLowPair(TypeUtil.fromRaw(ByteConverter.readUnsignedInt(resource,8),10)));
// The short at 12 goes to the second denominator and the one at 14 to the first, the reverse of
// the numerators at 4 and 6.
value.setSecondDenominator(ByteConverter.readShort(resource,12));
value.setFirstDenominator(ByteConverter.readShort(resource,14));
return(value);
}

public int getResourceId() {
		return(1005);
	}
}
