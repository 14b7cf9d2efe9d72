/*
 * Adds no members to Node2, so it behaves exactly like its base.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Group extends Node2

{

}
