/*
 * Adds nothing to StreamState, so an instance carries only the inherited default state.
 */
package io.stream.state;

public final class NullStreamState extends StreamState {
}
