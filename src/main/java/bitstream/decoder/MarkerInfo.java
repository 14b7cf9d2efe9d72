/*
 * Marker descriptor holding a major type, a minor type and a level, built either from fixed
 * defaults or from a flat int array of triples, and printed as the FaxCodeType name of the major
 * type joined with the level.
 */
package bitstream.decoder;

import app.array2.NumberOps;
import app.array2.MessageFormat;
import renlalix.FaxCodeType;
import app.geometry.CopyableSettings;
import image.png.util.BitFlags;

public class MarkerInfo {
  private MarkerInfo(byte majorType, byte minorType, int level, CopyableSettings cfg) {
    this.majorType = majorType;
    this.minorType = minorType;
    this.level = level;
    cfg.copyFieldsTo(params);
  }

  public static MarkerInfo createDefault() {
    CopyableSettings cfg = new CopyableSettings();
    cfg.enabled = true;
    cfg.label = null;
    // The defaults are major 12, minor 0 and level 0, with enabled settings and no label.
    return new MarkerInfo((byte)12, (byte)0, 0, cfg.copy());
  }

  public static MarkerInfo fromArray(int[] values, int index) {
    // Triple i starts at element i*3, and major and minor are narrowed to byte, so a stored 300
    // becomes 44 and a stored 200 becomes -56.
    int base = index * 3;
    byte major = (byte)values[base];
    byte minor = (byte)values[base + 1];
    int lvl = values[base + 2];

    CopyableSettings cfg = new CopyableSettings();
    cfg.enabled = true;
    return new MarkerInfo(major, minor, lvl, cfg.copy());
    }

  public byte getMajorType() {
    return majorType;
  }

  public int getLevel() {
    return level;
  }

  public byte getMinorType() {
    return minorType;
  }

  @Override
  public String toString() {
    return MessageFormat.concatStrings(BitFlags.nameOf(FaxCodeType.class, majorType),
                               NumberOps.toRadixString(level));
  }

  private byte majorType;
  private int level;
  private final CopyableSettings params = new CopyableSettings();
  private byte minorType;
}
