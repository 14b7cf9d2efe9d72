package BelmeVia.ILil.BelmeVia.Ilii.image;

public class FontParseError extends Node2
{
}
