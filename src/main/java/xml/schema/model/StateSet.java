/*
 * The key entries of one identity constraint on one element: the entries whose fields are still
 * being matched, or those already complete.
 */
package xml.schema.model;

public final class StateSet extends java.util.ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
