/*
 * Two license edition constants, with no fields or behaviour attached.
 */
package app.geometry;

public enum LicenseEdition
{
    Professional,
    Enterprise
}
