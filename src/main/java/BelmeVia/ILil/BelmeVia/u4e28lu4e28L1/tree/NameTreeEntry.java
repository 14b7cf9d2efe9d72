/*
 * Marks constructor-info objects used as name tree entries, adding no members.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfStringModel;

public interface NameTreeEntry extends PdfStringModel {
}
