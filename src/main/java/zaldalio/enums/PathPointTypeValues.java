/*
 * Supplies the single-bit path point flags C, R and P for PathPointType to register.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

final class PathPointTypeValues extends BitFlags.SingleBitFlags {

	PathPointTypeValues(Class Enum, Class FlagType){
		super(Enum, FlagType);

		addEntry("C", 0x4000L);
		addEntry("R", 0x1000L);
		addEntry("P", 0x0800L);
	}

}
