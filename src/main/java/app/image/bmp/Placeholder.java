package app.image.bmp;

/// Пустой класс-заглушка
public class Placeholder
{
}
