/*
 * A Message subtype with no members of its own, distinguished only by type.
 */
package app.color;

public class Ack extends Message {
}
