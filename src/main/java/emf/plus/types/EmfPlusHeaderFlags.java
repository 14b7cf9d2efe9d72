/*
 * Reads a version byte and an extended flag from an int of header flags.
 */
package emf.plus.types;

public class EmfPlusHeaderFlags
{
  public static int getVersion( int flags )
  {
    // Shift binds tighter than &, so this takes bits 8 to 15: 0x1234 gives 0x12.
    return flags >> 8 & 0x00FF;
  }

  public static boolean isExtendedFlagSet( int flags )
  {
    // Tests bit 16, which is positive in an int whenever it is set.
    return ( flags & 0x10000 ) > 0;
  }
}
