/*
 * Decodes the extension value held by the LockProvider base, which must be a SEQUENCE with tag 48.
 * It keeps the bytes of its context [0] child as the key identifier. The identifier is handed out
 * as a copy and rendered as grouped hex text.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.crypto.digest2.TlvElement;
import app.collect.Types;
import app.arrays.ByteFormat;
import app.arrays.OutOfRangeException;
import app.text.collation.CultureInfo;
import app.arrays.encoding.TextBuffer;

public class AuthorityKeyIdentifierExtension extends LockProvider {
  private byte[] keyIdentifier;

  public AuthorityKeyIdentifierExtension(LockProvider extension) {
    super(extension);
  }

  @Override
  protected final void decodeValue() {
    TlvElement sequence = new TlvElement(element.getValue());
    int tag = Types.getDouble(sequence.getTag(), 6);
    if (tag != 48) {
      throw new OutOfRangeException("Invalid AuthorityKeyIdentifier extension");
    }
    // If several children carry tag -128, the last one wins. If none does, the identifier stays
    // null.
    for (int i = 0; i < sequence.getChildCount(); i++) {
      TlvElement child = sequence.getChildAt(i);
      // context tag [0] holds the key identifier
      if ((child.getTag()) == -128) {
        this.keyIdentifier = child.getValue();
      }
    }
  }

  /**
   * Gets the byte array of issuer key identifier.
   *
   * @return A byte array containing the issuer key identifier, or null.
   */
  public byte[] getKeyIdentifier() {
    byte[] keyIdentifier = this.keyIdentifier;
    // The clone stops callers from altering the stored identifier bytes.
    return (keyIdentifier == null) ? null : (byte[])keyIdentifier.clone();
  }

  @Override
  public String toString() {
    TextBuffer buffer = new TextBuffer();
    // With no identifier the result is an empty string.
    if (this.keyIdentifier != null) {
      buffer.appendString("KeyID=");
      for (int i = 0; i < this.keyIdentifier.length; i++) {
        buffer.appendString(
          ByteFormat.formatByteAsWith(
            keyIdentifier[i],
            "X2",
            CultureInfo.getInvariant()
          )
        );

        // A space follows every second byte, so bytes 0A 1B 2C print as "KeyID=0A1B 2C" and two
        // bytes leave a trailing space.
        if (i % 2 == 1) {
          buffer.appendString(" ");
        }
      }
    }

    return buffer.toString();
  }

}
