package BelmeVia.ILil.BelmeVia.Ilii.image;

public class BlockInfo extends Node2
{
}
