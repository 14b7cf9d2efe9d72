/*
 * Empty marker interface; implementing it adds no methods or state.
 */
package font.table;

public interface TallyMarker {

}
