/*
 * Holds the evaluation state of an XPath match. A stack of node iterators is kept, with an
 * optional explicit value that takes precedence over the current node of the top iterator. copy
 * duplicates the object with Object.clone, which copies fields shallowly, so a copy shares the
 * same stack and iterator with its source.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;

final class ExpressionState implements Cloneable
{
    MatchIterator matchIterator;
    private Object value;
    private ArrayStack stack = new ArrayStack();


    /**
     * The class implements Cloneable, so clone does not throw here; the catch only converts the
     * checked exception.
     */
    private Object cloneSelf() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public final Object getValue() {
        return value;
    }

    public final Object copy() {
        return this.cloneSelf();
    }

    public final void push(XPathNodeIterator xmlNodeOrderIterator) {
        this.stack.push(xmlNodeOrderIterator);
    }

    public final void pop() {
        stack.pop();
    }

    /**
     * Returns null when the stack is empty or when its top entry is not an XPathNodeIterator.
     */
    public final XPathNodeIterator peek() {
        if (this.stack.size() > 0) {
            final Object peek = this.stack.peek();
            if (peek instanceof XPathNodeIterator) {
                return (XPathNodeIterator)peek;
            }
        }
        return null;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * An empty stack yields null even when a value has been set. Otherwise an explicit value wins
     * over the current node of the top iterator.
     */
    public final Object resolveValue() {
        if (this.stack.size()==0) {
            return null;
        }
        if (this.value != null) {
            return this.value;
        }
        if (this.peek() != null) {
            return this.peek().getCurrent();
        }
        return null;
    }

    public ExpressionState(){

    }


}
