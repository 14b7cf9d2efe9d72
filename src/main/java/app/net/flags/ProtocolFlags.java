/*
 * Holds protocol settings as public static ints that any code may read or reassign.
 */
package app.net.flags;

public class ProtocolFlags {
  public static int VERSION               = 2;
  public static int KEY_SIZE              = 16;
  public static int TAG_SIZE              = 4;
  public static int MAX_PAYLOAD            = 128;
}
