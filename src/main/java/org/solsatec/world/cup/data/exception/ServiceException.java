/*
 * Reports a non-2xx status as an IOException; 404 gives "HTTP status 404".
 */
package org.solsatec.world.cup.data.exception;

import java.io.IOException;

/**
 * A response whose status is outside 200..299.
 */
public class ServiceException extends IOException {

    public ServiceException(final int code) {
        super("HTTP status " + code);
    }
}
