/*
 * Common contract for the parsers: one result type, produced from either a stream or a string.
 */
package org.solsatec.world.cup.data.parser;

import java.io.InputStream;

import org.solsatec.world.cup.data.parser.exception.ParserException;

public interface Parser<R> {

    R parse(final InputStream inputStream) throws ParserException;

    R parse(final String inputStream);
}
