package app.geometry;

final class FieldAnnotation {
}
