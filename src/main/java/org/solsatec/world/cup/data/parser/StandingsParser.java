/*
 * Parses standings JSON, from a stream or a string, into a StandingsResponse with a lenient Gson
 * bound by reflection; GroupLoader uses the string form on its decoded resource. Each overload
 * builds a new Gson per call and wraps any failure in ParserException.
 */
package org.solsatec.world.cup.data.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import lombok.SneakyThrows;

import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.parser.exception.ParserException;

public final class StandingsParser implements Parser<StandingsResponse> {

    @Override
    public StandingsResponse parse(final InputStream inputStream) throws ParserException {
        return parseStream(inputStream);
    }

    @Override
    public StandingsResponse parse(final String inputStream) {
        return parseString(inputStream);
    }

    private StandingsResponse parseStream(final InputStream groupsJson) throws ParserException {
        try {
            final InputStreamReader reader = new InputStreamReader(groupsJson);
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            final Type tipe = new TypeToken<StandingsResponse>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(reader, tipe);
        } catch (Exception ex) {
            // Any error, including malformed JSON and read failures, is rethrown wrapped, so
            // callers handle one exception type.
            throw new ParserException(ex);
        }
    }

    /**
     * SneakyThrows lets the checked ParserException escape a method whose interface signature
     * declares none.
     */
    @SneakyThrows
    private StandingsResponse parseString(final String groupsJson) {
        try {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            final Type tipe = new TypeToken<StandingsResponse>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            // Empty or blank text yields null rather than an exception, which GroupLoader checks
            // for.
            return gson.fromJson(groupsJson, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

}
