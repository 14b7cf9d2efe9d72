/*
 * Empty abstract base that places expression types under OffsetRecord.
 */
package xml.schema.model;

public abstract class AbstractExpression extends OffsetRecord
{
    /**
     * Being protected, the constructor can only be reached through subclass constructors or from
     * within the package.
     */
    protected AbstractExpression() {
    }
}
