package app.model.node;

public interface DecodeEntry extends Labeled {
}
