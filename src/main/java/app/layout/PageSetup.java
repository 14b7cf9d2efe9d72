/*
 * Holds page dimensions, orientation and margins. A new setup takes the default page size in
 * portrait, with margins of 90 on the left and bottom and 72 on the right and top.
 */
package app.layout;

import app.arrays.ValueProvider;
import app.collect.Types;

public class PageSetup implements ValueProvider {
    private boolean landscape;
    private Rectangle2 margins = new Rectangle2();
    private double width = PageSize.getDefaultSize().getShortSide();
    private double height = PageSize.getDefaultSize().getLongSide();
    private Style style;
    
    public PageSetup() {
        super();
        style = new Style();
        margins.setLeft(90);
        margins.setBottom(90);
        margins.setRight(72);
        margins.setTop(72);
    }
    
    public double getWidth () {
        return width;
    }
    
    public void setHeight(double value) {
        height = value;
    }
    
    public Rectangle2 getMargins () {
        return margins;
    }
    
    @Override
    public Object getValue() { return deepClone(); }

    public Object deepClone () {
        PageSetup setup = new PageSetup();
        setup.setMargins(Types.cast(margins.getValue(), Rectangle2.class));
        setup.setHeight(getHeight());
        setup.setWidth(getWidth());
        setup.setLandscape(isLandscape());
        return setup;
    }
    
    public double getHeight () {
        return height;
    }
    
    public double getPrintableWidth() {
        // In landscape the height serves as the width; for example, width 600 with right 72 and
        // top 72 gives 456.
        return (landscape?height:width) - getMargins().getRight() - getMargins().getTop();
    }
    
    public void setWidth(final double value) {
        width = value;
    }
    
    public void setMargins (Rectangle2 value) {
        margins = value;
    }
    
    public boolean isLandscape () {
        return landscape;
    }
    
    public void setLandscape (boolean value) {
        landscape = value;
    }
}
