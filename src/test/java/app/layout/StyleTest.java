package app.layout;

import static org.junit.Assert.assertEquals;

import app.render.color.Color2;

import org.junit.Test;

/**
 * A text style keeps the fill colour it is given.
 */
public class StyleTest {

    @Test
    public void theFillColourReadsBackAsSet() {
        Style style = new Style();
        style.setFillColor(new Color2(200, 30, 60));

        assertEquals(new Color2(200, 30, 60).getArgb(), style.getFillColor().getArgb());
    }
}
