package app.color;

/**
 * A message without fields
 */
public class EmptyRecord extends Message {
}
