/*
 * Empty marker interface that declares no methods, constants or nested types.
 */
package app.codec.serial;

public interface Marker {
}
