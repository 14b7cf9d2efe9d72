/*
 * Holds two bytes as a small value object that can be duplicated, copied into another pair,
 * compared and hashed by content. duplicate builds an empty pair and fills it through copyTo, and
 * equals and hashCode read the same two fields, so equal pairs hash alike.
 */
package app.codec.huffman;

import css.values.Copyable;
import app.array2.ObjectUtil;

/**
 * A struct that stores two values.
 */
public class BytePair extends Copyable<BytePair> {
  byte firstValue;
  byte secondValue;

  public BytePair() {
  }

  BytePair(byte firstValue, byte secondValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  public BytePair duplicate() {
    BytePair clone = new BytePair();
    copyTo(clone);
    return clone;
  }

  @Override
  public Object duplicateObject() {
    return duplicate();
  }

  @Override
  public boolean equals(Object other) {
    if (ObjectUtil.isSame(null, other)) {
      return false;
    } else if (ObjectUtil.isSame(this, other)) {
      return true;
    } else if (!(other instanceof BytePair)) {
      return false;
    }
    BytePair duplicateVal = (BytePair) other;
    return duplicateVal.firstValue == this.firstValue && duplicateVal.secondValue == this.secondValue;
  }

  @Override
  public int hashCode() {
    // Masking with 0xFF keeps negative bytes from sign-extending; e.g. first (byte)-1 and second 2
    // give 0xFF0002.
    return ((firstValue & 0xFF) << 16) | (secondValue & 0xFF);
  }

  @Override
  public void copyTo(Object other) {
    // Casts directly, so a non-BytePair argument throws ClassCastException.
    copyTo((BytePair) other);
  }

  public void copyTo(BytePair destination) {
    destination.firstValue = this.firstValue;
    destination.secondValue = this.secondValue;
  }
}
