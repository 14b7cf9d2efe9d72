/*
 * Declares the single serialize method through which metadata parts return their XML text.
 */
package xmp.metadata;

public interface XmlSerializable {
    String serialize();
}
