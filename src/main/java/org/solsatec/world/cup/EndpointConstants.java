package org.solsatec.world.cup;

/**
 * Represents endpoint url values
 */
public final class EndpointConstants {
    /**
     * Primary base URL as bytes
     */
    public static final byte[] PRIMARY_ENDPOINT = {
            104, 116, 116, 112, 115, 58, 47, 47, 97, 112, 105, 46, 102, 111, 111, 116,
            98, 97, 108, 108, 45, 100, 97, 116, 97, 46, 111, 114, 103, 58, 52, 52,
            51
    };
    /**
     * Secondary base URL as bytes
     */
    public static final byte[] SECONDARY_ENDPOINT = {
            104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 102, 105, 102, 97,
            46, 99, 111, 109, 58, 52, 52, 51
    };
}
