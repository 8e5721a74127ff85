/*
 * Parses an RSS feed, from a stream or a string, into a list of Article objects. A namespace-aware
 * SAX reader with external entity resolution switched off sends its events to RssParser. The
 * handler's parsedChannel is then mapped item by item into articles, with descriptions stripped of
 * HTML and links given an http scheme. Any failure during setup, parsing or mapping is wrapped in
 * ParserException.
 */
package org.solsatec.world.cup.data.parser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.meta.Attribution;
import org.solsatec.world.cup.data.model.meta.RssChannel;
import org.solsatec.world.cup.data.model.meta.RssItem;
import org.solsatec.world.cup.data.parser.exception.ParserException;
import org.solsatec.world.cup.data.parser.rss.RssParser;
import org.solsatec.world.cup.util.TextUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class RssFeedParser implements Parser<List<Article>> {

    @Override
    public List<Article> parse(final InputStream inputStream) throws ParserException {
        return parseStream(inputStream);
    }

    @Override
    public List<Article> parse(final String inputStream) {
        return parseString(inputStream);
    }

    private static List<Article> parseStream(final InputStream rssXml) throws ParserException {
        try {
            // A fresh handler per call, because the result is read from its parsedChannel field
            // once parsing ends.
            final RssParser parser = new RssParser();
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final SAXParser saxParser = factory.newSAXParser();
            final XMLReader xmlReader = saxParser.getXMLReader();
            // never resolve external entities
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The handler must be set before parse, since it receives the SAX events and ends up
            // holding the channel read below.
            xmlReader.setContentHandler(parser);
            xmlReader.parse(new InputSource(rssXml));
            return toArticles(parser.parsedChannel);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

    /**
     * SneakyThrows lets the checked ParserException leave the String overload, which declares no
     * exceptions.
     */
    @SneakyThrows
    private static List<Article> parseString(final String rssXml) {
        try {
            final RssParser parser = new RssParser();
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final SAXParser saxParser = factory.newSAXParser();
            final XMLReader xmlReader = saxParser.getXMLReader();
            // never resolve external entities
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setContentHandler(parser);
            xmlReader.parse(new InputSource(new StringReader(rssXml)));
            return toArticles(parser.parsedChannel);
        } catch (Exception ex) {
            throw new ParserException(ex);
        }
    }

    /**
     * Returns null when no channel was parsed, otherwise one Article per non-null item in feed
     * order, skipping null items. A non-null channel must have a non-null items list, since its
     * size is read directly.
     */
    private static List<Article> toArticles(final RssChannel rssChannel) {
        List<Article> articles = null;
        if (rssChannel != null) {
            articles = new ArrayList<>();
            Article newArticle;
            Attribution image;
            final List<RssItem> items = rssChannel.items;
            final int itemsSize = items.size();
            RssItem rssItem;
            for (int i = 0; i < itemsSize; i++) {
                rssItem = items.get(i);
                // Reset on each pass so that a null item cannot re-add the article built for the
                // previous item.
                newArticle = null;
                if (rssItem != null) {
                    newArticle = new Article();
                    newArticle.articleId = rssItem.guid;
                    newArticle.title = rssItem.title;
                    newArticle.description = TextUtils.stripHtml(rssItem.description);
                    newArticle.date = rssItem.pubDate;
                    newArticle.url = makeAbsolute(rssItem.link);

                    // The enclosure, when present, supplies the article image; without it imageUrl
                    // keeps its default.
                    image = rssItem.enclosure;
                    if (image != null) {
                        newArticle.imageUrl = makeAbsolute(image.url);
                    }
                }

                // add the new article
                if (newArticle != null) {
                    articles.add(newArticle);
                }
            }
        }
        return articles;
    }

    /**
     * ensures url has HTTP schema
     */
    private static String makeAbsolute(final String url) {
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            return ("http://" + url).replaceAll("//+", "//");
        }
        return url;
    }

}
