/*
 * Holds no instances; its only work is a static block that registers named 32-bit signatures with
 * Adapter under this class. This lets Adapter.getEnumName(CharStringTree.class, value) turn a
 * header value into a name, as IccHeader.toString does for its color space and PCS fields.
 */
package lib.imaging.internal.core.icc;

import app.arrays.Adapter;
import app.arrays.Adapter.EnumRegistry;

final class CharStringTree extends Adapter {
	/**
	 * Registers the color space signatures of the enumeration type.
	 */
	static {
		Adapter.register(new EnumRegistry(CharStringTree.class, Integer.class) {
			{
				add("XyzData", 0x58595A20L);
				add("LabData", 0x4C616220L);
				add("LuvData", 0x4C757620L);
				add("YCbCrData", 0x59436272L);
				add("YxyData", 0x59787920L);
				add("RgbData", 0x52474220L);
				add("GrayData", 0x47524159L);
				add("HsvData", 0x48535620L);
				add("HlsData", 0x484C5320L);
				add("CmykData", 0x434D594BL);
				add("CmyData", 0x434D5920L);
				add("n2colorData", 0x32434c52L);
				add("n3colorData", 0x33434c52L);
				add("n4colorData", 0x34434c52L);
				add("n5colorData", 0x35434c52L);
				add("n6colorData", 0x36434c52L);
				add("n7colorData", 0x37434c52L);
				add("n8colorData", 0x38434c52L);
				add("n9colorData", 0x39434c52L);
				add("n10colorData", 0x41434c52L);
				add("n11colorData", 0x42434c52L);
				add("n12colorData", 0x43434c52L);
				add("n13colorData", 0x44434c52L);
				add("n14colorData", 0x45434c52L);
				add("n15colorData", 0x46434c52L);
				add("NamedData", 0x6e6d636cL);
				add("UnknownData", 0x3F3F3F3FL);
			}
		});
	}

	/**
	 * Private, so the class serves only as a registry key.
	 */
	private CharStringTree() {

	}
}
