/*
 * One of the two block slots a DecoderContext keeps. Declares no fields or methods, so an instance
 * carries only its identity, like AbstractValue.
 */
package app.format.records;

public class Point2F {
}
