/*
 * Registers Normal and SmallCaps as mask entries valued 1 and 2, for FontVariant.
 */
package drawing.paint;

import image.png.util.BitFlags;

final class VariantType extends BitFlags.MaskFlags {

	VariantType( Class entity_in, Class type_in ){
		super( /* MaskFlags */ entity_in, type_in );
		addEntry( "Normal", 1L );
		addEntry( "SmallCaps", 2L );
	}
	
}
