/*
 * Contract for anything that can return its Scene; DocumentImage and PageImage both implement it.
 */
package app.page;

import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;

public interface ContentProvider {

	Scene getContent();
}
