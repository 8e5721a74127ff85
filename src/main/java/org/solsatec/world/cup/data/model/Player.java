/*
 * A plain squad record; jersey and age are kept as strings, not numbers.
 */
package org.solsatec.world.cup.data.model;

/**
 * A squad member; role is coach, goalkeeper, defender, midfielder or forward.
 */
public final class Player {
    public String playerName;
    public String role;
    public String jersey;
    public String age;
}
