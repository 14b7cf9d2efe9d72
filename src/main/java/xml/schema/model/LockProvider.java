/*
 * Schema information a reader can attach to the node it is on. The readers of this package
 * validate nothing, so they attach none.
 */
package xml.schema.model;

public interface LockProvider {
}
