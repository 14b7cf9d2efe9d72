package app.image.psd.core.tag;

/**
 * Marker interface without members.
 */
public interface CharStringTree {
}
