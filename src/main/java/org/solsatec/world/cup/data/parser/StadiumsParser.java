/*
 * Parses stadium JSON, from a stream or a string, into a list of Stadium objects with a lenient
 * Gson bound by reflection. Each overload delegates to a private method that builds a new Gson per
 * call and wraps any failure in ParserException.
 */
package org.solsatec.world.cup.data.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import lombok.SneakyThrows;

import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.parser.exception.ParserException;

public final class StadiumsParser implements Parser<List<Stadium>> {

    @Override
    public List<Stadium> parse(final InputStream inputStream) throws ParserException {
        return parseStream(inputStream);
    }

    @Override
    public List<Stadium> parse(final String inputStream) {
        return parseString(inputStream);
    }

    private List<Stadium> parseStream(final InputStream stadiumsJson) throws ParserException {
        try {
            // No charset is given, so the bytes are decoded with the platform default.
            final InputStreamReader reader = new InputStreamReader(stadiumsJson);
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            // The TypeToken subclass keeps the element type of List<Stadium>, which erasure would
            // drop from a class literal.
            final Type tipe = new TypeToken<List<Stadium>>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(reader, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

    /**
     * SneakyThrows lets the checked ParserException escape this String path, whose interface
     * method declares none.
     */
    @SneakyThrows
    private List<Stadium> parseString(final String stadiumsJson) {
        try {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            final Type tipe = new TypeToken<List<Stadium>>() {
            }.getType();
            final Gson gson = gsonBuilder.create();
            return gson.fromJson(stadiumsJson, tipe);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

}
