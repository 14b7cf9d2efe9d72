/*
 * Declares an abstract check of whether a CallHandle satisfies a subclass's criterion.
 */
package net.jalvovia.cookie;

import app.arrays.AbstractTextBase;

/**
 * Базовый класс для проверки соответствия критериям
 */
abstract class AddressMatcher extends AbstractTextBase {
	
	public abstract boolean invoke(CallHandle address);
	
}
