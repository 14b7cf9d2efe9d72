/*
 * Abstract subclass of OperationResult that adds no members.
 */
package app.arrays;

public abstract class AbstractTextBase extends OperationResult {
}
