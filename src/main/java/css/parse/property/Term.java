/*
 * Read-only view of one parsed value, linked to neighbours through getNext.
 */
package css.parse.property;

public interface Term
{
    short getType();
    String getText();
    float getFloatValue();
    int getIntValue();
    String getRawText();
    Term getInner();
    Term getNext();
    Term getPrevious();
    Term getFirst();
}
