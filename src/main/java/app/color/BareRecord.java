/*
 * Declares a Message subtype carrying no data beyond what it inherits.
 */
package app.color;

public class BareRecord extends Message {
}
