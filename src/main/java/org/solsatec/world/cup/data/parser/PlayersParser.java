/*
 * Parses player JSON into a map from each key to its list of Player objects, using a lenient Gson
 * with reflection-based binding. The stream and string overloads each delegate to a private method
 * that builds a new Gson per call and wraps any failure in ParserException.
 */
package org.solsatec.world.cup.data.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.parser.exception.ParserException;

public final class PlayersParser implements Parser<Map<String, List<Player>>> {

    @Override
    public Map<String, List<Player>> parse(final InputStream inputStream)
            throws ParserException {
        return parseStream(inputStream);
    }

    @Override
    public Map<String, List<Player>> parse(final String inputStream) {
        return parseString(inputStream);
    }

    private Map<String, List<Player>> parseStream(final InputStream playersJson)
            throws ParserException {
        try {
            // No charset is given, so the bytes are decoded with the platform default.
            final InputStreamReader reader = new InputStreamReader(playersJson);
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            // The anonymous TypeToken subclass keeps the generic Map<String, List<Player>> type,
            // which a plain class literal would lose to erasure.
            final Type tipe = new TypeToken<Map<String, List<Player>>>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(reader, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

    /**
     * SneakyThrows lets the checked ParserException escape a method whose interface signature
     * declares none.
     */
    @SneakyThrows
    private Map<String, List<Player>> parseString(final String playersJson) {
        try {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            final Type tipe = new TypeToken<Map<String, List<Player>>>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(playersJson, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

}
