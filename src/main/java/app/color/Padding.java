/*
 * A StringRecord subtype adding no members, differing from its parent only in type.
 */
package app.color;

public class Padding extends StringRecord {
}
