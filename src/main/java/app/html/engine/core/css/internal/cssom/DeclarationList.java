/*
 * Keeps two parallel lists: the expressions, and the text each one rendered to when it was added.
 * The size is read from the text list, while the CSS text renders the expressions again and joins
 * them with ", ". Iteration walks the expressions in the order they were added.
 */
package app.html.engine.core.css.internal.cssom;

import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.model.node.Flag;
import css.mediaquery.condition.Expression;
import app.array2.StringUtils2;
import app.encoding.TextBuilder;

import java.util.Iterator;

public class DeclarationList implements Flag, IterableCollection<Expression> {
    private ResizableList<String> names = new ResizableList<String>();
    private ResizableList<Expression> declarations = new ResizableList<Expression>();

    /**
     * Returns the number of items.
     */
    public long getSize() {
        // The count comes from names, which add keeps the same length as declarations.
        return names.size();
    }

    /**
     * Return the CSS text for this object.
     */
    public String getCssText() {
        // An empty list returns early, so the first-element read below never runs on an empty
        // list.
        if (getSize() == 0)
            return StringUtils2.Empty;

        final TextBuilder buf = new TextBuilder();
        // The first item goes in with no separator and each later one gets ", " in front of it, so
        // a, b, c renders as "a, b, c".
        buf.append(declarations.get(0).render());
        long sz = getSize();
        for (int i = 1; i < sz; i++) {
            buf.append(", ");
            buf.append(declarations.get(i).render());
        }
        return buf.toString();
    }

    @Override
    public ObjectIterator<Expression> iterator_2() {
        return declarations.typedIterator();
    }

    /**
     * Returns an iterator over a set of elements of type T.
     *
     * @return an Iterator.
     */
    @Override
    public Iterator iterator() {
        // This gives the same iterator as typedIterator, over the expressions in the order they
        // were added.
        return iterator_2();
    }

    /**
     * Adds the expression and records its rendered text.
     *
     * @param expr the expression to add
     */
    public void add(Expression expr) {
        declarations.add5(expr);
        // The text is rendered once here and stored, while getCssText renders each expression
        // again.
        names.add5(expr.render());
    }
}
