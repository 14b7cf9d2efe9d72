/*
 * Contract for objects that report their size, emptiness and length, with each implementation
 * defining how the three relate.
 */
package xml.schema.model;

public interface Measurable {

    public int getSize();

    public boolean isEmpty();

    public int getLength();
}
