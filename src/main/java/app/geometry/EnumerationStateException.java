package app.geometry;

/**
 * Base of the additional parameters that an image operation takes beside its image, such as
 * ScaleParams; each kind of parameters adds its own public fields.
 */
public abstract class EnumerationStateException {
}
