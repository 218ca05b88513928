/* Stand-in for AndEngine's OutOfCharactersException, written for this project: a text longer than a Text can hold. */
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
