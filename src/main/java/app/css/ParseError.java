package app.css;

import app.library.core.system.imaging.svg.resources.ResourceLocation;

public class ParseError extends ResourceLocation {
    public ParseError(String message) {
        super(message);
    }
}
