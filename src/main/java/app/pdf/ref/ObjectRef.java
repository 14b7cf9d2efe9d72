/*
 * Holds an object number, a generation and a parent value as plain mutable fields with no checks;
 * each setter stores exactly what it is given and each getter returns it unchanged.
 */
package app.pdf.ref;

public final class ObjectRef
{
    private int number;
    private int generation;
    private app.image.value.ValueBase parent;

    public final int getGeneration()
    {
        return generation;
    }

    public final int getNumber()
    {
        return number;
    }

    public final void setParent(app.image.value.ValueBase value)
    {
        parent = value;
    }

    public final void setGeneration(int value)
    {
        generation = value;
    }

    public final app.image.value.ValueBase getParent()
    {
        return parent;
    }

    public final void setNumber(int value)
    {
        number = value;
    }
}
