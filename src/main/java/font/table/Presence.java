/*
 * Lets implementers report whether they are present or not.
 */
package font.table;

public interface Presence
{
    public boolean isPresent();

}
