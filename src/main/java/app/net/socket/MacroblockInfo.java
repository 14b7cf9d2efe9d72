/*
 * Registers an AddressFamily table with Integer values during class initialization; instances
 * cannot be created.
 */
package app.net.socket;

import image.png.util.BitFlags;

public final class MacroblockInfo extends BitFlags
{	
	
	static
	{
		BitFlags.register(new AddressFamily(MacroblockInfo.class, Integer.class));
	}

	private MacroblockInfo(){}
	
}
