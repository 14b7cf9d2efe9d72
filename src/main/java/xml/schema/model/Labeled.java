/*
 * Abstract base for objects that produce a text description through describe().
 */
package xml.schema.model;

/** 
 * Represent nodes that can be described.
 * 
*/
public abstract class Labeled
{

    protected Labeled()
    {
    }

    /** 
     * Returns a description label for this object.
    */
    public abstract String describe();
}
