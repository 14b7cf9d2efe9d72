/*
 * Registers AlignmentType with BitFlags once, when the class is initialized; it has no instances.
 */
package drawing.paint;

import image.png.util.BitFlags;

public final class Alignment
extends BitFlags {

	static { BitFlags.register( new AlignmentType( Alignment.class, Integer.class ) ); }
	private Alignment() {	super(); }

}
