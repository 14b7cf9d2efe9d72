/*
 * Builds a name-to-number table of address families: the superclass is set up with the enum and
 * value types, then each name and value goes to addEntry. MacroblockInfo constructs and registers
 * it.
 */
package app.net.socket;

import image.png.util.BitFlags;

public final class AddressFamily extends BitFlags.MaskFlags
{
 
	AddressFamily(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		
		addEntry("Unknown", -1L); 
		addEntry("Unspecified", 0L);
		addEntry("Unix", 1L);
		addEntry("InterNetwork", 2L);
		addEntry("ImpLink", 3L);
		addEntry("Pup", 4L);
		addEntry("Chaos", 5L);
		addEntry("Ipx", 6L);
		// Ipx and NS share 6, and Iso and Osi share 7, so each of these values carries two names;
		// 20 and 27 have none.
		addEntry("NS", 6L);
		addEntry("Iso", 7L);
		addEntry("Osi", 7L);
		addEntry("Ecma", 8L);
		addEntry("DataKit", 9L);
		addEntry("Ccitt", 10L);
		addEntry("Sna", 11L);
		addEntry("DecNet", 12L);
		addEntry("DataLink", 13L);
		addEntry("Lat", 14L);
		addEntry("HyperChannel", 15L);
		addEntry("AppleTalk", 16L);
		addEntry("NetBios", 17L);
		addEntry("VoiceView", 18L);
		addEntry("FireFox", 19L);
		addEntry("Banyan", 21L);
		addEntry("Atm", 22L);
		addEntry("InterNetworkV6", 23L);
		addEntry("Cluster", 24L);
		addEntry("Ieee12844", 25L);
		addEntry("Irda", 26L);
		addEntry("NetworkDesigners", 28L);
		addEntry("Max", 29L);
	
	}
}
