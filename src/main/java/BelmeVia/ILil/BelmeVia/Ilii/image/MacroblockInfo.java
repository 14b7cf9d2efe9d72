/*
 * Empty subclass of XmlNodeBase that adds no fields or methods.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class MacroblockInfo extends XmlNodeBase
{
}
