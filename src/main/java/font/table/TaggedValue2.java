/*
 * One named value read from a font program or an AFM file. The tag tells what the value holds:
 * 0 for a plain token or text, 3 for a nested list of entries (a section such as StartCharMetrics).
 */
package font.table;

class TaggedValue2 {
    private String name;
    private Object value;
    private int tag;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final int getTag() {
        return tag;
    }

    public final void setTag(int tag) {
        this.tag = tag;
    }
}
