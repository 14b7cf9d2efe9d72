/*
 * Abstract node whose subclasses write a type's contents, its leaf form and its runtime values
 * through a shared FontSet and BinaryWriter; sameShape treats any two nodes as matching unless
 * overridden.
 */
package com.lanvitec.lib.internal.port.system.binary;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

abstract class Node2
{
    public String name;
    public String typeName;

    public abstract boolean isLeaf();

    public boolean sameShape(Node2 other)
    {
        return true;
    }

    public abstract void writeContents(FontSet fontSet, BinaryWriter writer, boolean isActual);

    public abstract void writeLeaf(FontSet fontSet, BinaryWriter writer);

    public abstract void writeValue(FontSet fontSet, BinaryWriter writer, Object actualValue);
}
