/*
 * Factory whose createTable returns a fresh TableBuilder on every call.
 */
package font.table;

// Factory for table builder instances
class TableFactory {

    // Creates new table builder
    public TableBuilder createTable() {
        return new TableBuilder();
    }
}
