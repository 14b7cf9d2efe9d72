/*
 * The statistics slot of an ImageSettings. Declares no fields or methods, so an instance carries
 * only its identity, like AbstractValue.
 */
package app.format.records;

public class GradientStops {
}
