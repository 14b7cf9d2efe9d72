/*
 * Declares a RefHolder subtype that adds no fields or behaviour of its own.
 */
package app.color;

public class PlainEntry extends RefHolder {
}
