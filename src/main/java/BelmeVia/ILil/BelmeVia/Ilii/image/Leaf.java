/*
 * Adds no members to Node2 and inherits its child handling unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Leaf extends Node2

{

}
