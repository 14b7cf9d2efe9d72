/*
 * Holds no instances; it registers the EMF+ record type constants, with Short as the number type,
 * when the class loads.
 */
package emf.plus.types;

import image.png.util.BitFlags;

public final class EmfPlusRecordType
  extends BitFlags
{
  static
  {
    register( new EnumConstantsEmfPlusRecordType( EmfPlusRecordType.class, Short.class ) );
  }

  private EmfPlusRecordType()
  {
  }
}
