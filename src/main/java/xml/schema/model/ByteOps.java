/*
 * The settings a schema set compiles its schemas with; the set hands them out through
 * getStateTracker.
 */
package xml.schema.model;

public class ByteOps {
}
