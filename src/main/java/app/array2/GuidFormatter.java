/*
 * A 128-bit globally unique identifier kept as sixteen bytes in the usual GUID layout: the first
 * 32-bit group and the two 16-bit groups little-endian, the last eight bytes as given. The text
 * form is "D" (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx) unless getStringList asks for "N", "B" or "P".
 * A default-built instance is the empty GUID until an allocator registers it, which gives it a
 * fresh random value; toId and clone return equal copies.
 */
package app.array2;

import java.security.SecureRandom;

public class GuidFormatter implements Comparable<GuidFormatter>, Cloneable {
  public static final GuidFormatter Empty = new GuidFormatter();

  private static final SecureRandom RANDOM = new SecureRandom();
  private static final GuidFormatter DEFAULT = new GuidFormatter();

  private final byte[] bytes = new byte[16];

  public GuidFormatter() {
  }

  public GuidFormatter(byte[] b) {
    if (b == null)
      throw new NullPointerException("b");
    if (b.length != 16)
      throw new IllegalArgumentException("Byte array for GUID must be exactly 16 bytes long.");
    System.arraycopy(b, 0, this.bytes, 0, 16);
  }

  public GuidFormatter(String g) {
    if (g == null)
      throw new NullPointerException("g");
    String s = g.trim();
    if ((s.startsWith("{") && s.endsWith("}")) || (s.startsWith("(") && s.endsWith(")")))
      s = s.substring(1, s.length() - 1);
    String hex = s.replace("-", "");
    if (hex.length() != 32 || (s.length() != 32 && !isDashed(s)))
      throw new IllegalArgumentException("Unrecognized GUID format: " + g);
    byte[] v = new byte[16];
    for (int i = 0; i < 16; i++) {
      int hi = Character.digit(hex.charAt(2 * i), 16);
      int lo = Character.digit(hex.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0)
        throw new IllegalArgumentException("Unrecognized GUID format: " + g);
      v[i] = (byte) ((hi << 4) | lo);
    }
    // The text shows the first three groups big-endian; the bytes keep them little-endian.
    reverse(v, 0, 4);
    reverse(v, 4, 2);
    reverse(v, 6, 2);
    System.arraycopy(v, 0, this.bytes, 0, 16);
  }

  private static boolean isDashed(String s) {
    return s.length() == 36 && s.charAt(8) == '-' && s.charAt(13) == '-' && s.charAt(18) == '-'
        && s.charAt(23) == '-';
  }

  private static void reverse(byte[] b, int start, int length) {
    for (int i = 0, j = start + length - 1; i < length / 2; i++, j--) {
      byte t = b[start + i];
      b[start + i] = b[j];
      b[j] = t;
    }
  }

  /** A new random (version 4) GUID. */
  public static GuidFormatter newGuid() {
    GuidFormatter g = new GuidFormatter();
    g.fillRandom();
    return g;
  }

  public static GuidFormatter randomGuid() {
    return newGuid();
  }

  public static GuidFormatter create() {
    return newGuid();
  }

  /** The shared allocator that gives registered handles their unique values. */
  public static GuidFormatter defaultFormatter() {
    return DEFAULT;
  }

  public static boolean matches(GuidFormatter a, GuidFormatter b) {
    return equal(a, b);
  }

  public static boolean equal(GuidFormatter a, GuidFormatter b) {
    if (a == b)
      return true;
    if (a == null || b == null)
      return false;
    return a.equals(b);
  }

  private void fillRandom() {
    synchronized (RANDOM) {
      RANDOM.nextBytes(this.bytes);
    }
    this.bytes[7] = (byte) ((this.bytes[7] & 0x0f) | 0x40);
    this.bytes[8] = (byte) ((this.bytes[8] & 0x3f) | 0x80);
  }

  /** Gives the handle a fresh unique value. */
  public void register(GuidFormatter handle) {
    handle.fillRandom();
  }

  /** The text of a new random GUID. */
  public String generate() {
    return newGuid().toString();
  }

  public byte[] toByteArray() {
    return this.bytes.clone();
  }

  public GuidFormatter toId() {
    return new GuidFormatter(this.bytes);
  }

  public GuidFormatter getGuid() {
    return this;
  }

  public void copyTo(GuidFormatter other) {
    System.arraycopy(this.bytes, 0, other.bytes, 0, 16);
  }

  @Override
  public GuidFormatter clone() {
    return toId();
  }

  public boolean isEmpty() {
    return equals(Empty);
  }

  /** The text form: "D" (default), "N" (digits only), "B" (in braces) or "P" (in parentheses). */
  public String getStringList(String format) {
    byte[] v = this.bytes.clone();
    reverse(v, 0, 4);
    reverse(v, 4, 2);
    reverse(v, 6, 2);
    StringBuilder sb = new StringBuilder(38);
    boolean dashes = format == null || format.length() == 0 || !"N".equalsIgnoreCase(format);
    for (int i = 0; i < 16; i++) {
      if (dashes && (i == 4 || i == 6 || i == 8 || i == 10))
        sb.append('-');
      sb.append(Character.forDigit((v[i] >> 4) & 0xf, 16));
      sb.append(Character.forDigit(v[i] & 0xf, 16));
    }
    if ("B".equalsIgnoreCase(format))
      return "{" + sb + "}";
    if ("P".equalsIgnoreCase(format))
      return "(" + sb + ")";
    return sb.toString();
  }

  @Override
  public String toString() {
    return getStringList("D");
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GuidFormatter))
      return false;
    return java.util.Arrays.equals(this.bytes, ((GuidFormatter) obj).bytes);
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(this.bytes);
  }

  @Override
  public int compareTo(GuidFormatter other) {
    if (other == null)
      return 1;
    for (int i = 0; i < 16; i++) {
      int c = (this.bytes[i] & 0xff) - (other.bytes[i] & 0xff);
      if (c != 0)
        return c;
    }
    return 0;
  }
}
