/*
 * Re-exports VersionInfo.VERSION under the constant name LABEL.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.VersionInfo;

public final class Names
{
    public static final String LABEL = VersionInfo.VERSION;
}
