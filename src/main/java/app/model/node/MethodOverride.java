package app.model.node;

public interface MethodOverride {
}
