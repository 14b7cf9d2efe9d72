package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * A page's operators are numbered from 1, and one can be deleted by that number.
 */
public class OperatorListTest {

    @Test
    public void deletingTheOperatorJustAddedKeepsTheOnesBefore() {
        FontSource document = new FontSource();
        OperatorList ops = document.getPages().addPage().getContentWriter();
        DrawOp save = new DrawOp.SaveState();
        ops.addItem(save);
        ops.addItem(new DrawOp.RestoreState());
        ops.deleteItemAt(2);
        assertEquals(1, ops.size());
        assertSame(save, ops.getItemAt(1));
    }
}
