/*
 * Chooses the local endpoint that a connection of a ClientConnection binds its socket to before
 * it connects to the remote endpoint. A ClientConnection holds none, so it accepts every route.
 */
package app.http.codec;

public interface AnnotationPredicate {
}
