/*
 * Copyable record of kind, label, index and count, where copy, duplicate and assignFrom all work
 * through copyTo, which assigns the four fields directly.
 */
package bitstream.decoder;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class DecoderSnapshot extends Copyable<DecoderSnapshot> {
  public DecoderSnapshot() {
  }

  public DecoderSnapshot copy() {
    DecoderSnapshot snapshot = new DecoderSnapshot();
    copyTo(snapshot);
    return snapshot;
  }

  @Override
  public Object duplicate() {
    return copy();
  }

  @Override
  public boolean equals(Object o) {
    if (ObjectUtil.isSame(null, o)) {
      return false;
    }
    if (ObjectUtil.isSame(this, o)) {
      return true;
    }
    if (!(o instanceof DecoderSnapshot)) return false;

    DecoderSnapshot other = (DecoderSnapshot) o;
    // Equality compares all four fields, and label goes through ObjectUtil.equalsSafe.
    return (other.kind == kind) && ObjectUtil.equalsSafe(other.label, label) &&
        other.index == index && other.count == count;
  }

  @Override
  public int hashCode() {
    int result = 31 * kind + (label == null ? 0 : label.hashCode());
    return 31 * (31 * result + index) + count;
    }

  @Override
  public void assignFrom(Object o) {
    // Copies this object's fields into the argument, and any argument that is not a
    // DecoderSnapshot throws ClassCastException.
    DecoderSnapshot snapshot = (DecoderSnapshot)o;
    copyTo(snapshot);
    }

  public void copyTo(DecoderSnapshot snapshot) {
    snapshot.kind = kind;
    // The label reference is shared, and because strings are immutable neither copy can change it
    // for the other.
    snapshot.label = label;
    snapshot.index = index;
    snapshot.count = count;
  }

  public int kind;
  public String label;
  public int index;
  public int count;
}
