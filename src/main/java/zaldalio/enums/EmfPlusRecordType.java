/*
 * Registers the EMF+ record type codes with BitFlags at class load, typed as Short; the class is
 * never instantiated.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

/**
 * Specifies a GDI+ enhanced metafile record (EMF+ record) type.
 */
public final class EmfPlusRecordType extends BitFlags {
	static {
		BitFlags.register(new EmfPlusRecordTypeValues(EmfPlusRecordType.class, Short.class));
	}
	// Private Constructor. This class can NOT be instantiated!
	private EmfPlusRecordType(){
		super();
	}
}
