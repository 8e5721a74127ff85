/*
 * Tests TextUtils' string helpers: reformatDate parses with one pattern as UTC and prints with
 * another in a given zone, giving null on null or unmatched input; stripHtml, areEqual,
 * toTitleCase and md5 are pinned by example.
 */
package org.solsatec.world.cup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class TextUtilsTest {

    private static final String FIXTURE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String RSS_PATTERN = "EEE',' dd MMM yyyy HH:mm:ss z";

    @Test
    public void reformatDateReadsUtcAndWritesTheGivenZone() {
        // 15:00 UTC is 18:00 in Moscow (UTC+3); 18:30 GMT is 20:30 in Berlin under summer time
        // (UTC+2), and the quoted '/' prints literally.
        assertEquals("14.06.2018 18:00", TextUtils.reformatDate("2018-06-14T15:00:00Z",
                FIXTURE_PATTERN, "dd.MM.yyyy HH:mm", TimeZone.getTimeZone("Europe/Moscow")));
        assertEquals("14.06.2018 / 20:30", TextUtils.reformatDate("Thu, 14 Jun 2018 18:30:00 GMT",
                RSS_PATTERN, "dd.MM.yyyy '/' HH:mm", TimeZone.getTimeZone("Europe/Berlin")));

        assertNull(TextUtils.reformatDate("14/06/2018", FIXTURE_PATTERN, "dd.MM.yyyy", TextUtils.UTC));
        assertNull(TextUtils.reformatDate(null, FIXTURE_PATTERN, "dd.MM.yyyy", TextUtils.UTC));
    }

    /** The feed's dates are English whatever the device language. */
    @Test
    public void rssDateParsesUnderAnyDeviceLocale() {
        Locale saved = Locale.getDefault();
        // German day and month names would not match "Thu" and "Jun", so this fails if parsing
        // follows the default locale; the finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("14.06.2018 18:30", TextUtils.reformatDate("Thu, 14 Jun 2018 18:30:00 GMT",
                    RSS_PATTERN, "dd.MM.yyyy HH:mm", TextUtils.UTC));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void stripHtmlRemovesTagsOnly() {
        assertEquals("France beat Belgium 1-0.", TextUtils.stripHtml("<p>France beat <b class=\"x\">Belgium</b> 1-0.<br/></p>"));
        // A lone '<' with no closing '>' is not taken for a tag.
        assertEquals("1 < 2", TextUtils.stripHtml("1 < 2"));
        assertNull(TextUtils.stripHtml(null));
    }

    @Test
    public void areEqualNeedsTwoEqualNonNullStrings() {
        assertTrue(TextUtils.areEqual("14.06.2018", "14.06.2018"));
        assertFalse(TextUtils.areEqual("14.06.2018", "15.06.2018"));
        assertFalse(TextUtils.areEqual(null, "x"));
        assertFalse(TextUtils.areEqual("x", null));
        // Two nulls are not equal, unlike Objects.equals.
        assertFalse(TextUtils.areEqual(null, null));
    }

    @Test
    public void toTitleCaseStartsWordsOnlyAfterWhitespace() {
        // Only the first character and a character after whitespace are upper-cased and the rest
        // lowered, so apostrophes and hyphens start no word and 2ND becomes 2nd.
        assertEquals("O'neil Mc-donald\tJr 2nd", TextUtils.toTitleCase("o'NEIL mc-DONALD\tjR 2ND"));
        assertNull(TextUtils.toTitleCase(null));
    }

    @Test
    public void md5IsLowerCaseHexPaddedTo32() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", TextUtils.md5(""));
        // first byte 0x0c keeps its leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", TextUtils.md5("a"));
    }
}
