/*
 * Lets a type expose its expression as a NodeImpl through one getter.
 */
package xml.schema.model;

public interface HasExpression {
	NodeImpl getExpression();
}
