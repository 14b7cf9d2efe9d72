/*
 * Holds a byte array by reference; neither the setter nor the getter copies it.
 */
package app.anim;

/** Binary data blob with raw bytes. */
public final class ByteBlob extends Data
{
    private byte[] data;
  public final void setData(byte[] d) {   
      data = d;
  }

  public final byte[] getData() {   
      return data;
  }
}
