package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

/** Concrete StreamState without additional members. */
public class ReadStateBase extends StreamState {
}
