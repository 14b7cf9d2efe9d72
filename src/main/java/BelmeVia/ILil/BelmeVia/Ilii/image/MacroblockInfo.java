/*
 * Empty subclass of Node2 that adds no fields or methods.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class MacroblockInfo extends Node2
{
}
