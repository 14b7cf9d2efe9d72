package app.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A chart's title is the text of its labels, in order, as they are added and removed.
 */
public class FitChartTest {
    private static final String FONTS = "/usr/share/fonts/truetype/liberation/";

    @Test
    public void removingALabelDropsItsTextFromTheTitle() {
        if (!FontSource.getFontDirectories().contains(FONTS)) {
            FontSource.getFontDirectories().add(FONTS);
        }
        FitChart chart = new FitChart("Q1");
        EditableLabel label = new EditableLabel();
        label.setText(" sales");
        chart.getItems().addItem(label);
        assertEquals("Q1 sales", chart.getTitle());
        chart.getItems().removeItem(2);
        assertEquals("Q1", chart.getTitle());
    }
}
