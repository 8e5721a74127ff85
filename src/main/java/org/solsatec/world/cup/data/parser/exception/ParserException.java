/*
 * Checked exception that either wraps a cause or carries none.
 */
package org.solsatec.world.cup.data.parser.exception;

public class ParserException extends Exception {

    public ParserException(Throwable cause) {
        super(cause);
    }

    public ParserException() {
    }

}
