/*
 * Marker type for error detail; it declares no members.
 */
package app.error;

public interface ErrorInfo {

}
