/*
 * A predicate that accepts or rejects a single LoadException.
 */
package app.chart.layout;

public interface ItemFilter {
	boolean test(LoadException g);
}
