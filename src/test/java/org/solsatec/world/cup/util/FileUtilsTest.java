/*
 * Tests FileUtils' JSON cache helpers and its stream copy. writeJson and readJson must round-trip
 * a StandingsResponse through Gson with a TypeToken, and writeStreamToFile must replace a file's
 * content whole: after success and after a failed read no sibling named path + TEMP_SUFFIX may
 * remain, and a failure must leave the old content.
 */
package org.solsatec.world.cup.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.data.model.StandingsResponse;

public class FileUtilsTest {

    /**
     * Must match the suffix FileUtils gives its sibling temp file; otherwise the not-exists checks
     * below would pass without proving anything.
     */
    private static final String TEMP_SUFFIX = ".t3mP0rArY";

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writeJsonThenReadJsonRoundTrips() throws Exception {
        Standing russia = new Standing();
        russia.team = "Russia";
        russia.rank = 1;
        russia.points = 6;
        russia.goals = 8;
        russia.goalsAgainst = 1;
        Standing egypt = new Standing();
        // A null team name checks that a null field survives the round trip.
        egypt.team = null;
        egypt.rank = 2;
        StandingsResponse written = new StandingsResponse();
        written.standings = new LinkedHashMap<>();
        written.standings.put("A", new ArrayList<>(Arrays.asList(russia, egypt)));

        // The anonymous subclass captures the full generic type for Gson.
        TypeToken<StandingsResponse> type = new TypeToken<StandingsResponse>() {};
        // The directories cache/nested do not exist yet, so a true result and a later read mean
        // writeJson created them.
        File file = new File(folder.getRoot(), "cache/nested/standings.json");
        assertTrue(FileUtils.writeJson(written, file, type));
        assertFalse(new File(file.getPath() + TEMP_SUFFIX).exists());

        StandingsResponse read = FileUtils.readJson(file, type);
        Standing first = read.standings.get("A").get(0);
        assertEquals("Russia", first.team);
        assertEquals(1, first.rank);
        assertEquals(6, first.points);
        assertEquals(8, first.goals);
        assertEquals(1, first.goalsAgainst);
        Standing second = read.standings.get("A").get(1);
        assertNull(second.team);
        assertEquals(2, second.rank);

        // A missing file is expected to give null, not an exception.
        assertNull(FileUtils.readJson(new File(folder.getRoot(), "missing.json"), type));
    }

    @Test
    public void writeStreamToFileReplacesContentWithoutLeavingTempFile() throws Exception {
        File file = folder.newFile("flag.png");
        Files.write(file.toPath(), "old content".getBytes(StandardCharsets.UTF_8));
        File temp = new File(file.getPath() + TEMP_SUFFIX);

        byte[] big = new byte[20000];
        for (int i = 0; i < big.length; i++) {
            // The byte cast wraps, giving 0 to 255 over and over, so a misplaced or dropped chunk
            // shows up in the comparison.
            big[i] = (byte) i;
        }
        assertTrue(FileUtils.writeStreamToFile(new ByteArrayInputStream(big), file));
        assertArrayEquals(big, Files.readAllBytes(file.toPath()));
        assertFalse(temp.exists());
    }

    @Test
    public void failedWriteKeepsOldContent() throws Exception {
        File file = folder.newFile("news.json");
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // The bulk read fills one full buffer with 'x' and then throws, so some data is written
        // before the failure; the single-byte read always throws.
        InputStream failing = new InputStream() {
            private boolean sent;

            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (sent) {
                    throw new IOException("connection reset");
                }
                sent = true;
                Arrays.fill(buffer, offset, offset + length, (byte) 'x');
                return length;
            }
        };
        try {
            FileUtils.writeStreamToFile(failing, file);
            // Reached only if writeStreamToFile returned normally instead of passing the
            // IOException on.
            fail("the read failure was swallowed");
        } catch (IOException expected) {
            // propagated after clean-up
        }
        assertEquals("old", read(file));
        assertFalse(new File(file.getPath() + TEMP_SUFFIX).exists());
    }
}
