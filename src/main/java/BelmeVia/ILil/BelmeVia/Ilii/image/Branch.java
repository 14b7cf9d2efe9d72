/*
 * Adds no members to Node2; all behaviour comes from the base.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Branch extends Node2

{

}
