/*
 * Turns fixtures JSON, from a stream or a string, into a FixturesResponse using Gson in lenient
 * mode, with each Fixture built by MatchDeserializer instead of by reflection. Each entry point
 * delegates to a private method that builds a fresh Gson per call and wraps any failure in
 * ParserException.
 */
package org.solsatec.world.cup.data.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import lombok.SneakyThrows;

import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.parser.exception.ParserException;
import org.solsatec.world.cup.data.parser.json.MatchDeserializer;

public final class FixturesParser implements Parser<FixturesResponse> {

    @Override
    public FixturesResponse parse(final InputStream inputStream) throws ParserException {
        return parseStream(inputStream);
    }

    @Override
    public FixturesResponse parse(final String inputStream) {
        return parseString(inputStream);
    }

    private FixturesResponse parseStream(final InputStream fixturesJson) throws ParserException {
        try {
            // No charset is given, so the bytes are decoded with the platform default.
            final InputStreamReader reader = new InputStreamReader(fixturesJson);
            final GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode accepts loosely formed JSON, such as unquoted names or single-quoted
            // strings, that strict parsing rejects.
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapter(Fixture.class, new MatchDeserializer());
            // The anonymous subclass hands Gson the target type as a runtime Type.
            final Type tipe = new TypeToken<FixturesResponse>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(reader, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

    /**
     * SneakyThrows lets the checked ParserException escape, because the String overload in Parser
     * declares no exceptions.
     */
    @SneakyThrows
    private FixturesResponse parseString(final String fixturesJson) {
        try {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapter(Fixture.class, new MatchDeserializer());
            final Type tipe = new TypeToken<FixturesResponse>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(fixturesJson, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

}
