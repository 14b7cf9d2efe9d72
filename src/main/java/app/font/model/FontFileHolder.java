package app.font.model;

import app.cmap.CMapBuilder;

// Font that provides a ToUnicode mapping.
public interface FontFileHolder extends FontModel {
    // Provides access to ToUnicode mapping if it's available
    CMapBuilder getToUnicodeMap();
}
