/*
 * Models an RDF container whose element name is fixed at construction from an integer code, and
 * whose string items are kept in the order they were supplied. Items come in through the
 * constructor or addItem. serialize wraps each item in an rdf:li element inside the container
 * element, and toString gives a flat debug line. Both renderings walk the same list front to back,
 * so they list the items in the same order.
 */
package xmp.metadata;

import app.collections2.ResizableList;
import app.lib.core.internal.failures.ConfigFailure;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.arrays.Disposable;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.binary.codec.XmlNames;

/**
 * RDF container: rdf:Bag, rdf:Seq or rdf:Alt.
 */
public class RdfArray implements XmlSerializable {
    /**
     * Array type
     */
    private String arrayType;
    /**
     * Holds the container items in the order they were supplied; serialize and toString both read
     * it from the start.
     */
    private final ResizableList<String> items;

    /**
     * Creates a new instance of the RdfArray class
     *
     * @param type Array type
     */
    public RdfArray(final int type) {
        this(type, null);
    }

    /**
     * Creates a new instance of the RdfArray class
     *
     * @param type      Array type: 0 - rdf:Bag, 1 - rdf:Seq, 2 - rdf:Alt
     * @param initItems Initial items, or null
     */
    public RdfArray(final int type, final String[] initItems) {
        String aType;
        // Maps the code to the element name: 0 gives rdf:Bag, 1 gives rdf:Seq and 2 gives rdf:Alt.
        // Any other value, such as 3 or -1, throws ConfigFailure before either field is set.
        switch (type) {
            case 0: {
                aType = "rdf:Bag";
                break;
            }
            case 1: {
                aType = "rdf:Seq";
                break;
            }
            case 2: {
                aType = "rdf:Alt";
                break;
            }
            default: {
                throw new ConfigFailure("Invalid enums argument exception");
            }
        }
        arrayType = aType;
        // A null array starts an empty list, and serialize then yields just the opening and
        // closing container tags, such as <rdf:Bag></rdf:Bag>.
        items = initItems == null ? new ResizableList<>() : new ResizableList<>(ObjectArray.asGenericList(initItems));
    }

    /**
     * Adds a new item to the array
     *
     * @param item Item to be added to the array
     */
    public final void addItem(final String item) {
        items.add(item);
    }

    /**
     * Serialized object representation
     */
    @Override
    public final String serialize() {
        TextBuilder sb = new TextBuilder("<");
        sb.append(arrayType);
        sb.appendChar('>');
        ResizableList.ListEnumerator<String> enumerator = items.typedIterator();
        try {
            while (enumerator.hasNext()) {
                final String item = enumerator.next();

                // Each item passes through XmlNames.normalizeName before it goes between the
                // rdf:li tags. A Seq holding a and b gives
                // <rdf:Seq><rdf:li>A</rdf:li><rdf:li>B</rdf:li></rdf:Seq>, where A and B are the
                // normalized forms.
                sb.appendFormat("<{0}>", new Object[]{"rdf:li"});
                sb.append(XmlNames.normalizeName(item, false));
                sb.appendFormat("</{0}>", new Object[]{"rdf:li"});
            }
        } finally {
            // Sits in finally, so the enumerator is disposed even when the loop exits with an
            // exception.
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        sb.append("</");
        sb.append(arrayType);
        sb.appendChar('>');
        return sb.toString();
    }

    /**
     * Text representation
     */
    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // Produces text such as "type: rdf:Bag| x y", with one space before each item and the
        // items written as given rather than normalized.
        sb.append(StringUtils2.concatStrings("type: ", arrayType, "|"));
        ResizableList.ListEnumerator<String> enumerator = items.typedIterator();
        try {
            while (enumerator.hasNext()) {
                final String item = enumerator.next();

                sb.appendFormat(" {0}", item);
            }
        } finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return sb.toString();
    }
}
