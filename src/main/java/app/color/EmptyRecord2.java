/*
 * Declares a Message subtype with no fields or behaviour beyond those it inherits.
 */
package app.color;

public class EmptyRecord2 extends Message {
}
