/*
 * Groups the tables collected for one font face; parseFace fills the list.
 */
package font.table2;

import app.collections2.ResizableList;

public class TableSet {
    public final ResizableList<Table> tables = new ResizableList<>();
}
