/*
 * Public mutable fields; version and defaultKind are static and shared by every instance.
 */
package app.protocol;

public class ConfigBlock {
   public static byte version = 1;
   public short shortA;
   public int intA;
   public short shortB;
   public int intB;
   public static byte defaultKind = 0;
}
