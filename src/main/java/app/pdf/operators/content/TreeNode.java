/*
 * Base for content operators that keep an ordered list of operand children and write those
 * operands before their own name. Operands arrive through addChild or readFrom and are read back
 * by index or by iterator. reset clears them unless the state is 1. State changes pass through
 * setState to the listener that ChangeSignal installs, which fans them out to the changes list.
 * getValue yields a clone with its own empty operand list and its own lock.
 */
package app.pdf.operators.content;

import app.codec.number.CosDocument;
import app.codec.number.NumberReader;
import app.stream.lexer.ByteWriter;
import app.arrays.ElementHandle;
import app.arrays.NullArgumentException;
import app.collections.generic.GrowableList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.ItemList;

import java.util.Iterator;

public abstract class TreeNode
        implements
        Command, Cloneable {
    protected static CosDocument LOCK
            = new NumberReader();
    ChangeListener listener;
    private int state;
    private String name = "";
    private Object lock = new Object();
    private boolean attached = false;
    private CommandBase childListener
            = new CommandBase() {
            };
    private OptionBase valueListener
            = new OptionBase() {
            };
    /**
     * This field is initialized before the constructor body runs, and building it sets listener.
     * So setState finds a dispatcher on every instance created through a constructor.
     */
    public final ItemList<ChangeListener> changes
            = new ChangeSignal(this);
    private boolean dirty;
    private ElementHandle helper;
    private ObjectList children;

    protected TreeNode(String name, boolean attach) {
        if ((name == null)) {
            throw new NullArgumentException("name");
        }
        this.name = name;
        this.attached = attach;
        this.dirty = false;
        this.helper = new FixedValue(this);
        this.children = new ObjectList();
    }

    private Object cloneNode() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setState(int s) {
        int previous = state;
        state = s;
        ChangeListener current = listener;
        if ((current != null)) {
            current.onChange(
                    this,
                    new IntPair(previous, state));
        }
    }

    @Override
    public CommandRegistry getOperand(int index) {
        return (CommandRegistry) children.getItem(index);
    }

    @Override
    public Object getValue() {
        TreeNode duplicate
                = (TreeNode) cloneNode();
        // Object.clone leaves the copy sharing children and lock with the original. The copy also
        // shares changes and listener unless a subclass overrides clone. Children and lock are
        // replaced here so that operand edits and reset locking stay separate from the original.
        duplicate.children = new ObjectList();
        duplicate.lock = new Object();
        // The state is set to 0 first so that reset skips the state-1 branch. reset then fires a
        // change with previous 0 and new 0.
        duplicate.state = 0;
        duplicate.reset();
        return duplicate;
    }

    @Override
    public int getArgCount() {
        return children.size();
    }

    public void addChild(CommandRegistry child) {
        if ((child == null)) {
            throw new NullArgumentException("parameter");
        }
        if (attached) {
            child.getEntries()
                    .add2(childListener);
            child.getOptions()
                    .add2(valueListener);
        }
        children.addItem(child);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void writeTo(ByteWriter writer) {
        // Output is postfix. With two operands the sequence is a newline, operand 0, operand 1,
        // then the name.
        writer.writeChar('\n');
        for (Iterator iterator = children
                .iterator(); iterator.hasNext(); ) {
            CommandRegistry c = (CommandRegistry) iterator.next();
            c.writeTo(writer);
        }
        writer.writeString(getName());
    }

    public int getState() {
        return state;
    }

    @Override
    public void readFrom(ObjectList source) {
        for (Iterator iterator
                = source.iterator_2(); iterator.hasNext(); ) {
            Object c = iterator.next();
            // Each raw object is wrapped in a PdfValue named by the current operand count. With
            // two operands already present, the next items are named 2, 3 and so on. Existing
            // operands are not cleared first.
            PdfValue value = new PdfValue(
                    java.lang.Integer.toString(getArgCount()),
                    c);
            addChild(value);
        }
    }

    @Override
    public void reset() {
        synchronized (lock) {
            // in state 1 the operands are kept
            if ((getState() != 1)) {
                // setState runs even when the state is already 0, so listeners are notified on
                // every clearing reset.
                setState(0);
                ObjectList current = children;
                if ((current != null)) {
                    current.clear();
                }
            }
        }
    }

    @Override
    public ResettableIterator iterator_2() {
        return children.iterator_2();
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }
}
