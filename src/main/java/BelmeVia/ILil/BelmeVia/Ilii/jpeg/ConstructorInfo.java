/*
 * Option holder that adds a loader, a parser, a counter and an enabled flag to the shared image
 * options, and lets callers read only the parser and the flag; newInstance clones it through the
 * private copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import svg.loader.SvgDecoder;
import com.lanvitec.core.lib.system.runtime.parsing.Parser;

public class ConstructorInfo extends ImageOptions {

    private boolean enabled = false;
    private SvgDecoder loader;
    private int n1 = 1;
    private Parser parser;

    public ConstructorInfo() {
    }

    /**
     * Copies the base options first and then the four own fields by reference, so a clone shares
     * the same loader and parser objects as its source.
     */
    private ConstructorInfo(final ConstructorInfo control) {
        super(control);
        this.loader = control.loader;
        this.n1 = control.n1;
        this.parser = control.parser;
        this.enabled = control.enabled;
    }

    public final Parser getParser() {
        return this.parser;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected final Object newInstance() {
        return new ConstructorInfo(this);
    }
}
