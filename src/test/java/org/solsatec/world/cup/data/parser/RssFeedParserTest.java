/*
 * Feeds RSS XML to RssFeedParser through both its stream and string inputs and checks the Article
 * list it returns. The one FEED constant and the shared assertFeed check hold both paths to the
 * same expectations. Those are: items in document order, entity-escaped and CDATA HTML handled,
 * links and enclosure addresses given a scheme, and absent elements left null.
 */
package org.solsatec.world.cup.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.parser.exception.ParserException;

public class RssFeedParserTest {

    /**
     * The first item carries escaped HTML in its title and description, a link with no scheme and
     * an enclosure address starting with //; the second has a CDATA description, a full https link
     * and no enclosure or date.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<rss version=\"2.0\"><channel><title>News</title>"
            + "<item><guid>a1</guid><title>Hosts &lt;b&gt;win&lt;/b&gt;</title>"
            + "<description>&lt;p&gt;Russia beat &lt;b&gt;Saudi Arabia&lt;/b&gt; 5-0.&lt;/p&gt;</description>"
            + "<link>www.x.org/a</link><pubDate>Thu, 14 Jun 2018 18:30:00 GMT</pubDate>"
            + "<enclosure url=\"//cdn.x.org/p/1.png\" type=\"image/png\" length=\"9\"/></item>"
            + "<item><guid>a2</guid><title>Second</title><description><![CDATA[<i>Plain</i> text]]></description>"
            + "<link>https://y.org/b</link></item>"
            + "</channel></rss>";

    private static List<Article> parseStream(String xml) throws ParserException {
        // Bytes are encoded as UTF-8 to match the XML declaration.
        return new RssFeedParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static void assertFeed(List<Article> articles) {
        assertEquals(2, articles.size());
        Article first = articles.get(0);
        assertEquals("a1", first.articleId);
        // The title keeps its tags once the entities are decoded, while the description below has
        // them stripped.
        assertEquals("Hosts <b>win</b>", first.title);
        assertEquals("Russia beat Saudi Arabia 5-0.", first.description);
        assertEquals("http://www.x.org/a", first.url);
        assertEquals("http://cdn.x.org/p/1.png", first.imageUrl);
        assertEquals("Thu, 14 Jun 2018 18:30:00 GMT", first.date);

        Article second = articles.get(1);
        assertEquals("a2", second.articleId);
        assertEquals("Plain text", second.description);
        assertEquals("https://y.org/b", second.url);
        // No enclosure leaves imageUrl null.
        assertNull(second.imageUrl);
    }

    @Test
    public void streamFeedBecomesArticlesInOrder() throws Exception {
        assertFeed(parseStream(FEED));
        // A channel with no items gives an empty list, not null.
        assertTrue(parseStream("<rss><channel></channel></rss>").isEmpty());
    }

    @Test
    public void malformedXmlThrowsParserException() {
        try {
            // The title is never closed, so the SAX parse fails before any list is returned.
            parseStream("<rss><channel><item><title>cut off</item>");
            fail("malformed XML parsed");
        } catch (ParserException expected) {
            // the SAX failure is wrapped
        }
    }

    /** The string input must read the document like the stream input does (Parser contract). */
    @Test
    public void stringFeedParsesLikeTheStream() {
        assertFeed(new RssFeedParser().parse(FEED));
    }
}
