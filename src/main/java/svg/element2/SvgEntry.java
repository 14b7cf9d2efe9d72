/*
 * Holds key, value and text strings tied to an owning SvgElement, plus an index kept behind a
 * getter and setter.
 */
package svg.element2;

public class SvgEntry {
    public SvgElement owner;
    public String key = "";
    public String value = "";
    public String text = "";
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }
}
