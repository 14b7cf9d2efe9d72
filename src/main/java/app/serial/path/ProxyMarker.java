/*
 * Marks a generated subclass that stands in for a model object. ObjectSerializer records such an
 * object under its base type, so a reader sees only the model type.
 */
package app.serial.path;

public interface ProxyMarker {
}
