/*
 * Names an ArrayList of PaletteItem as its own type, with no members of its own.
 */
package app.license;

import java.util.ArrayList;

final class PaletteItemList extends ArrayList<PaletteItem> {

}
