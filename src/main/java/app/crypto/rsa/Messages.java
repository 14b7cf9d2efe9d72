/*
 * translate returns its input unchanged, and format hands the pattern and arguments to
 * StringUtils2.formatInvariant.
 */
package app.crypto.rsa;

import app.array2.StringUtils2;

public final class Messages
{

  public static String translate(String s)
  {
    return s;
  }

  public static String format(String s, Object... args)
  {
    return StringUtils2.formatInvariant(s, args);
  }

}
