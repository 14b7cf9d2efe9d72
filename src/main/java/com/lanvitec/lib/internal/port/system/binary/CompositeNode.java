/*
 * Describes a composite of typed, named entries taken from a PropertyStore and writes its layout
 * and values in binary. The constructor copies the store's entry types and type names into
 * parallel arrays. sameShape compares those arrays. writeContents emits the count, then the names,
 * types and child contents, in that order. writeLeaf emits one type reference per entry, and
 * writeValue streams a store's entries when it is written.
 */
package com.lanvitec.lib.internal.port.system.binary;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.TypeBase;
import app.array2.StringUtils2;
import app.cache.EntryIterator;
import app.cache.PropertyStore;

final class CompositeNode extends Node2
{
    private TypeBase[] children;
    private String[] childNames;

    /**
     * Both arrays are sized from map.size() before iterating, so the reader must yield exactly
     * that many entries; more would index past the arrays and fewer would leave null slots.
     */
    public CompositeNode(PropertyStore map)
    {
        children = new TypeBase[map.size()];
        childNames = new String[map.size()];

        EntryIterator reader = map.newReader();
        int i = 0;
        while (reader.hasNext())
        {
            children[i] = reader.nextName();
            childNames[i] = reader.nextTypeName();
            i++;
        }

        name = map.getTypeName();
        typeName = map.getTypeKey();
    }

    @Override
    public final boolean isLeaf()
    {
        return true;
    }

    @Override
    public final boolean sameShape(Node2 other)
    {
        if (!(other instanceof CompositeNode))
            return false;

        CompositeNode composite = (CompositeNode)other;

        if (children.length != composite.children.length)
            return false;

        if (!StringUtils2.equalsOrSame(name, composite.name))
            return false;

        if (!StringUtils2.equalsOrSame(typeName, composite.typeName))
            return false;

        for (int i = 0; i < children.length; i++)
        {
            // Child types are compared by reference rather than equals, so equal but distinct
            // TypeBase instances make the shapes differ.
            if (children[i] != composite.children[i])
                return false;

            if (!StringUtils2.equalsOrSame(this.childNames[i], composite.childNames[i]))
                return false;
        }

        return true;
    }

    @Override
    public final void writeContents(FontSet fontSet, BinaryWriter writer, boolean isActual)
    {
        // A reader must follow this order: the count, then all names, then all types, then each
        // child's contents, with every block in the same index order.
        writer.writeInt(children.length);

        // write names for each field
        for (String name : childNames)
            writer.writeString(name);

        // write types for each field
        for (TypeBase type : children)
            FontSet.writeType(writer, type);

        // write each field's contents
        for (TypeBase type : children)
            fontSet.writeChild(writer, type);
    }

    @Override
    public final void writeLeaf(FontSet fontSet, BinaryWriter writer)
    {
        // write type for this node
        for (TypeBase type : children)
        {
            TypeBase valueType = type;
            // Value-type-like types are replaced by their enclosing type until a type that is not
            // value-type-like is reached, and that type's info is referenced.
            while (valueType.isValueTypeLike())
                valueType = valueType.getEnclosingType();

            fontSet.writeTypeRef(writer, valueType.getTypeInfo());
        }
    }

    @Override
    public final void writeValue(FontSet fontSet, BinaryWriter writer, Object actualValue)
    {
        // actualValue must be a PropertyStore; its entries are written in the reader's order and
        // are not checked against children.
        PropertyStore map = (PropertyStore)actualValue;

        EntryIterator reader = map.newReader();
        while (reader.hasNext())
        {
            TypeBase type = reader.nextName();
            Object value = reader.nextValue();

            fontSet.writeEntry(writer, type, value);
        }
    }
}
