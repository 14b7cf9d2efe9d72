/*
 * zeroString returns the one-character string "0" on every call.
 */
package app.crypto.rsa;

public class ZeroSource
{

  public static String zeroString() {
    return "0";
  }
}
