/*
 * Registers five alignment names, Center through Right, as mask entries valued 0 to 4.
 */
package drawing.paint;

import image.png.util.BitFlags;

final class AlignmentType extends BitFlags.MaskFlags {
	 AlignmentType( Class entity_in, Class type_in ){
		super( /* MaskFlags */ entity_in, type_in );
		addEntry( "Center", 0L );
		addEntry( "Inset", 1L );
		addEntry( "Outset", 2L );
		addEntry( "Left", 3L );
		addEntry( "Right", 4L );
	}
}
