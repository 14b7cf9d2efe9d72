/*
 * Exception for division by zero; because it extends OverflowException, handlers for
 * OverflowException also catch it.
 */
package app.arrays;

/**
 * Попытка деления на ноль
 */
public class DivideByZeroException extends OverflowException {

	/**
	 * Инициализирует исключение с информационным сообщением по умолчанию.
	 */
	public DivideByZeroException() {
		super("Attempted to divide by zero.");
	}
	
}
