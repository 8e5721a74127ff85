/*
 * Loads the bundled group standings. The raw groups resource is read in full, base64-decoded into
 * JSON text and parsed by StandingsParser. The result is wrapped in an Envelope marked with HTTP
 * 200, as if it had come from a server, and any failure leaves as an exception.
 */
package org.solsatec.world.cup.data.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import lombok.SneakyThrows;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.parser.StandingsParser;
import org.solsatec.world.cup.util.IoUtils;
import org.solsatec.world.cup.util.ResourceUtils;
import org.solsatec.world.cup.util.TextUtils;

public final class GroupLoader {

    /**
     * SneakyThrows lets the checked IOException below leave a method that declares no throws
     * clause.
     */
    @SneakyThrows
    public static Envelope<StandingsResponse> loadGroups() {
        try {
            final InputStream inputStream = ResourceUtils.openRawResource(R.raw.groups);
            final byte[] bytes = IoUtils.readBytes(inputStream);
            final String groupsString = TextUtils.decodeBase64(bytes);

            // try to convert the json to groups response
            final StandingsResponse groupsResponse = new StandingsParser().parse(groupsString);
            // A null parse result, such as from empty decoded text, becomes an error, so a
            // returned envelope always carries a payload.
            if (groupsResponse == null) {
                throw new IOException("Failed to load groups");
            }

            // build an envelope
            final Envelope<StandingsResponse> envelope = new Envelope<>();
            envelope.code = HttpURLConnection.HTTP_OK;
            envelope.payload = groupsResponse;

            return envelope;
        } catch (final Exception ex) {
            throw ex;
        }
    }

}
