/*
 * The base of event arguments. An event that carries no data passes INSTANCE; events with data
 * pass a subclass that holds it.
 */
package app.array2;

public class Marker2 {

    /** The argument of an event without data. */
    public static final Marker2 INSTANCE = new Marker2();

    public Marker2() {
    }
}
