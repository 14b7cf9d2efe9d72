package imaging.psd.core.engine.nodes;

/**
 * Marker interface for the value holders of this package, such as {@link SchemaNode},
 * {@link PointData} and {@link ArrayContainer}.
 */
public interface Node2 {}
