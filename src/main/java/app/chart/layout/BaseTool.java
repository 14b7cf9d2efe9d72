/*
 * A LoadException subclass that only subclasses or this package can construct, passing null to its
 * parent.
 */
package app.chart.layout;

public class BaseTool extends LoadException {
    protected BaseTool() {
        super(null);
    }
}
