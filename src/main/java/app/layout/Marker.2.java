package app.layout;

public interface Marker {
    
}
