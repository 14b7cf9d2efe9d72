/*
 * Defines the shared write and read sequence for one scene node type. write opens an element named
 * by getName, adds an optional Id and lets the subclass add its properties. It then emits the
 * node's transform attributes as name/value pairs. read asks the subclass to build the node and
 * restores the Id and attributes onto it. Subclasses supply the name, the type test, property
 * writing and construction.
 */
package app.doc.elements;

import app.chart.layout.SceneNode;
import app.chart.layout.KeyValue;
import app.chart.layout.ElementList;
import app.array2.StringUtils2;
import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ObjectIterator;
import app.arrays.TypeUtil;

/**
 * This class serializes scene node properties of a specific type.
 */
public abstract class ElementHandler {
    protected abstract void writeProperties(SceneNode node, ContentWriter writer);
    protected abstract SceneNode createElement(ReadContext context);
    protected abstract String getName();
    public boolean matchesName(String name) {
        return StringUtils2.equalsOrSame(name, getName());
    }

    public abstract boolean canHandle(SceneNode node);

    public void write(SceneNode element, ContentWriter writer) {
        writer.getStream().startElement(getName());

        // The Id is written only for a non-null, non-empty name, which matches read ignoring an
        // empty Id.
        if (!StringUtils2.isNullOrEmpty(element.getName())) {
            writer.getStream().putString("Id", element.getName());
        }

        writeProperties(element, writer);

        ElementWriter2 elementWriter = writer.getStream();
        ElementList transform = element.getTransform();
        // With no attributes nothing more is written, not even an empty Attributes element. Only
        // the Attributes element is closed in this method.
        if (transform.size() == 0)
            return;

        elementWriter.startElement("Attributes");

        ObjectIterator<KeyValue> attributes = transform.typedIterator();
        try {
            while (attributes.hasNext()) {
                KeyValue attr = attributes.next();
                elementWriter.startElement("Attribute");
                elementWriter.putString("Name", attr.getName());
                elementWriter.putString("Value", attr.getValue());
                elementWriter.endElement();
            }
        } finally {
            // The iterator is disposed only when it supports Disposable, and the finally block
            // does this even if a write throws.
            if (TypeUtil.canCast(attributes, Disposable.class)) {
                attributes.dispose();
            }
        }
        elementWriter.endElement();
    }

    public SceneNode read(ReadContext context) {
        SceneNode actual = createElement(context);
        // A null from createElement skips Id and attribute restoration and is returned as null; a
        // Bezier without CurveColor is one example.
        if (actual != null) {
            boolean named;
            {
                String[] idHolder = { null };
                named = context.readString("Id", idHolder) &&
                        !StringUtils2.isNullOrEmpty(idHolder[0]);
                String id = idHolder[0];
                if (named) {
                    actual.setName(id);
                }
            }
            HashDictionary attributes;
            {
                HashDictionary[] attributesHolder = { null };
                if (context.readAttributes("Attributes", attributesHolder)) {
                    attributes = attributesHolder[0];
                    HashDictionary.Enumerator enumerator = attributes.typedIterator();
                    try {
                        while (enumerator.hasNext()) {
                            MapEntry entry = (MapEntry) enumerator.next();
                            // Keys and values are cast to String, so a dictionary holding other
                            // types fails here with ClassCastException.
                            actual.getTransform().put((String) entry.getKey(), (String) entry.getValue());
                        }
                    } finally {
                        if (TypeUtil.canCast(enumerator, Disposable.class)) {
                            enumerator.dispose();
                        }
                    }
                }
            }
        }
        return actual;
    }
}
