/*
 * Holds a public subroutine array that starts empty rather than null.
 */
package font.table;

final class SubroutineTable {

    public ByteHolder[] subroutines;
        
    public SubroutineTable() {
        this.subroutines = new ByteHolder[0];
    }
}
