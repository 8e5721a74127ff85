/*
 * An empty final class with no members or behaviour.
 */
package org.solsatec.world.cup.data.parser;

public final class Parsers {
}
