/*
 * Uninstantiable holder type whose static initializer registers the ChainStatusFlags name table
 * with BitFlags.
 */
package cert.extensions;

import image.png.util.BitFlags;
import app.array2.Marker;

@Marker
public final class ChainStatus extends BitFlags
{
static
{
	BitFlags.register(new ChainStatusFlags(ChainStatus.class, Integer.class));
}

private ChainStatus() {
}
}
