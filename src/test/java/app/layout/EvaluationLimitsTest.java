package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import imaging.exceptions.ImageSaveException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * No licence is set, so a document is in evaluation mode: it shows at most four elements of any
 * collection, its pages and the operators of a page's content among them.
 */
public class EvaluationLimitsTest {

    @Test
    public void fifthPageIsRefused() {
        FontSource document = new FontSource();
        for (int i = 0; i < 4; i++) {
            document.getPages().addPage();
        }
        assertEquals(4, document.getPages().size());
        try {
            document.getPages().addPage();
            fail("a fifth page was given");
        } catch (ImageSaveException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("evaluation mode"));
        }
    }

    @Test
    public void contentKeepsFourOperators() {
        OperatorList contents = new FontSource().getPages().addPage().getContentWriter();
        List<DrawOp> operators = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            operators.add(new DrawOp.SaveState());
            operators.add(new DrawOp.RestoreState());
        }
        contents.addAll(operators);
        assertEquals(4, contents.size());
    }
}
