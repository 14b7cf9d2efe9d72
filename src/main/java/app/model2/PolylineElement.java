/*
 * Adds nothing to ArrayHolder; its implicit constructor calls ArrayHolder's protected one, so it
 * starts with a null parent.
 */
package app.model2;

public class PolylineElement extends ArrayHolder {
}
