/*
 * Empty subclass of XmlNodeBase with no members of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class RecordStub extends XmlNodeBase
{
}
