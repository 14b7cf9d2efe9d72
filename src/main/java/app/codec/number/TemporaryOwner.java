/*
 * Marks an indirect object that holds a value only until a container takes the value over; a
 * dictionary that receives a value owned this way becomes its owner's successor.
 */
package app.codec.number;

public interface TemporaryOwner extends PdfStringModel {
}
