/*
 * Builds one RSS channel model from SAX callbacks by tracking a single integer state that records
 * how deep the parser is in the rss, channel, image, item and leaf element nesting. startElement
 * moves to a deeper state and creates the object or text buffer that state fills; characters
 * appends text only while a leaf state is active; endElement copies the cleaned buffered text into
 * the owning object and steps back one level. The channel, image, item, enclosure and buffer
 * fields are shared between these callbacks. A field is only valid while its state is active. The
 * finished channel is exposed through parsedChannel once the closing channel tag is seen.
 */
package org.solsatec.world.cup.data.parser.rss;

import org.solsatec.world.cup.data.model.meta.Attribution;
import org.solsatec.world.cup.data.model.meta.RssChannel;
import org.solsatec.world.cup.data.model.meta.RssImage;
import org.solsatec.world.cup.data.model.meta.RssItem;
import org.solsatec.world.cup.util.TextUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that parses an RSS document into a
 * {@link org.solsatec.world.cup.data.model.meta.RssChannel} holding an optional
 * {@link org.solsatec.world.cup.data.model.meta.RssImage} and a
 * {@link java.util.List} of
 * {@link org.solsatec.world.cup.data.model.meta.RssItem}s.
 * <p/>
 * The parsing is driven by a state machine: each recognised opening element
 * moves to a deeper state and its matching closing element moves back.
 */
public final class RssParser extends DefaultHandler
{
    /**
     * Holds the runtime class's simple name; because the class is final this is always
     * "RssParser".
     */
    protected final String simpleName = getClass().getSimpleName();

    /**
     * Current position in the state machine. It always holds one of the state constants below,
     * starting at stateNone after startDocument.
     */
    private int state;

    /**
     * Channel being filled between the opening and closing channel tags; it is handed to
     * parsedChannel and set back to null on close.
     */
    private RssChannel channel;
    /**
     * Image being filled while in stateImage or one of its leaf states; attached to the channel
     * when the image element closes.
     */
    private RssImage image;
    /**
     * Item being filled while in stateItem or one of its leaf states; appended to the channel's
     * items when the item element closes.
     */
    private RssItem item;
    /**
     * Enclosure built from the attributes of an enclosure element inside an item; attached to that
     * item when the element closes.
     */
    private Attribution enclosure;

    /**
     * Collects text for the current leaf element. A new buffer is created on entering each leaf
     * state and set to null on leaving it, so it is only non-null while characters is allowed to
     * append to it.
     */
    private StringBuilder textBuffer;

    // RSS
    private final String rssTag = "rss";
    // RSS<Channel>
    private final String channelTag = "channel";
    // RSS<Channel<title>>
    private final String titleTag = "title";
    // RSS<Channel<description>>
    private final String descriptionTag = "description";
    // RSS<Channel<link>>
    private final String linkTag = "link";
    // RSS<Channel<language>>
    private final String languageTag = "language";
    // RSS<Channel<copyright>>
    private final String copyrightTag = "copyright";
    // RSS<Channel<category>>
    private final String categoryTag = "category";
    // RSS<Channel<pubDate>>
    private final String pubDateTag = "pubDate";
    // RSS<Channel<lastBuildDate>>
    private final String lastBuildDateTag = "lastBuildDate";
    // RSS<Channel<Image>>
    private final String imageTag = "image";
    // RSS<Channel<image<url>>>
    private final String imageUrlTag = "url";
    // RSS<Channel<image<width>>>
    private final String widthTag = "width";
    // RSS<Channel<image<height>>>
    private final String heightTag = "height";
    // RSS<Channel<item>>
    private final String itemTag = "item";
    // RSS<Channel<item<guid>>>
    private final String guidTag = "guid";
    // RSS<Channel<item<author>>>
    private final String authorTag = "author";
    // RSS<Channel<item<comments>>>
    private final String commentsTag = "comments";
    // RSS<Channel<item<enclosure>>>
    private final String enclosureTag = "enclosure";
    // RSS<Channel<item<source>>>
    private final String sourceTag = "source";
    // Attributes of the enclosure element
    private final String urlAttrTag = "url";
    /**
     * Attributes.getValue(String) looks these names up by qualified name, so a prefixed attribute
     * such as "x:url" would not be found and would yield null.
     */
    private final String lengthAttrTag = "length";
    private final String typeAttrTag = "type";

    // The Main Parsing State Machine
    private final int stateNone = 0;
    /**
     * The state values are distinct and are compared only for equality, so their numeric order
     * carries no meaning. Because they are final fields with constant initialisers, they are
     * compile-time constants and can serve as the case labels in characters; removing final would
     * stop that switch from compiling.
     */
    private final int stateRss = 1;
    private final int stateChannel = 2;
    private final int stateChannelTitle = 3;
    private final int stateChannelDescription = 4;
    private final int stateChannelLink = 5;
    private final int stateChannelLanguage = 6;
    private final int stateChannelCopyright = 7;
    private final int stateChannelCategory = 8;
    private final int stateChannelPubDate = 9;
    private final int stateChannelLastBuildDate = 10;
    private final int stateImage = 11;
    private final int stateItem = 12;
    private final int stateImageTitle = 13;
    private final int stateImageDescription = 14;
    private final int stateImageUrl = 15;
    private final int stateImageLink = 16;
    private final int stateImageWidth = 17;
    private final int stateImageHeight = 18;
    private final int stateItemGuid = 19;
    private final int stateItemTitle = 20;
    private final int stateItemDescription = 21;
    private final int stateItemLink = 22;
    private final int stateItemAuthor = 23;
    private final int stateItemCategory = 24;
    private final int stateItemComments = 25;
    private final int stateItemEnclosure = 26;
    private final int stateItemPubDate = 27;
    private final int stateItemSource = 28;

    /**
     * Result of the last completed channel. It stays null if the document has no rss root or no
     * closed channel element, and startDocument does not clear it.
     */
    public RssChannel parsedChannel;

    // Overrides of the SAX DefaultHandler class
    // Overridden methods call the super class's same named method first.

    // Called once at the start before all the rest.
    @Override
    public final void startDocument() throws SAXException
    {
        super.startDocument();
        // Only the state is reset here; the partially built objects from an earlier, aborted parse
        // are replaced as soon as their opening tags are seen again.
        state = stateNone;

        Object[] values = {
                state
        };
    }

    // Called once at the end after all the rest.
    @Override
    public final void endDocument() throws SAXException
    {
        super.endDocument();

        Object[] values = {
                state
        };
    }

    // Called for every opening element: <X>
    @Override
    public final void startElement( String uri, String localName,
            String qName, Attributes attributes ) throws SAXException
    {
        super.startElement( uri, localName, qName, attributes );
        // At most one branch of this chain fires per call. An element that is not expected in the
        // current state leaves the state unchanged, so unknown elements and their children are
        // skipped while the parser waits for the matching expected tag.
        if( state == stateNone )
        {
            // Tags are compared to qName ignoring case, so "RSS" and "rss" both match, but a
            // prefixed name such as "dc:title" does not equal "title" and is ignored.
            if( rssTag.equalsIgnoreCase( qName ) )
            {
                state = stateRss;
            }
        }
        else if( state == stateRss )
        {
            if( channelTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannel;
                // A fresh channel is created for each channel element; anything set on an earlier
                // one survives only through parsedChannel.
                channel = new RssChannel();
            }
        }
        else if( state == stateChannel )
        {
            if( titleTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelTitle;
                // Each leaf tag starts with an empty buffer, so text from a previous leaf or from
                // whitespace between elements never leaks into this field.
                textBuffer = new StringBuilder();
            }
            else if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelDescription;
                textBuffer = new StringBuilder();
            }
            else if( linkTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelLink;
                textBuffer = new StringBuilder();
            }
            else if( languageTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelLanguage;
                textBuffer = new StringBuilder();
            }
            else if( copyrightTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelCopyright;
                textBuffer = new StringBuilder();
            }
            else if( categoryTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelCategory;
                textBuffer = new StringBuilder();
            }
            else if( pubDateTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelPubDate;
                textBuffer = new StringBuilder();
            }
            else if( lastBuildDateTag.equalsIgnoreCase( qName ) )
            {
                state = stateChannelLastBuildDate;
                textBuffer = new StringBuilder();
            }
            else if( imageTag.equalsIgnoreCase( qName ) )
            {
                state = stateImage;
                // The same tag names (title, description, link) map to different fields depending
                // on the enclosing state: a title under image reaches image.title, never
                // channel.title.
                image = new RssImage();
            }
            else if( itemTag.equalsIgnoreCase( qName ) )
            {
                state = stateItem;
                // An item can only start from stateChannel, so an item nested inside another item
                // or inside an image is not recognised.
                item = new RssItem();
            }
        }
        else if( state == stateImage )
        {
            if( titleTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageTitle;
                textBuffer = new StringBuilder();
            }
            else if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageDescription;
                textBuffer = new StringBuilder();
            }
            else if( imageUrlTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageUrl;
                textBuffer = new StringBuilder();
            }
            else if( linkTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageLink;
                textBuffer = new StringBuilder();
            }
            else if( widthTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageWidth;
                textBuffer = new StringBuilder();
            }
            else if( heightTag.equalsIgnoreCase( qName ) )
            {
                state = stateImageHeight;
                textBuffer = new StringBuilder();
            }
        }
        else if( state == stateItem )
        {
            // Item leaf tags are entered only from stateItem. For example, a guid inside an image
            // is ignored because the stateImage branch has no guid case.
            if( guidTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemGuid;
                textBuffer = new StringBuilder();
            }
            else if( titleTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemTitle;
                textBuffer = new StringBuilder();
            }
            else if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemDescription;
                textBuffer = new StringBuilder();
            }
            else if( linkTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemLink;
                textBuffer = new StringBuilder();
            }
            else if( authorTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemAuthor;
                textBuffer = new StringBuilder();
            }
            else if( categoryTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemCategory;
                textBuffer = new StringBuilder();
            }
            else if( commentsTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemComments;
                textBuffer = new StringBuilder();
            }
            else if( pubDateTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemPubDate;
                textBuffer = new StringBuilder();
            }
            else if( sourceTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemSource;
                textBuffer = new StringBuilder();
            }
            else if( enclosureTag.equalsIgnoreCase( qName ) )
            {
                state = stateItemEnclosure;
                // The enclosure has no text content to collect, so no buffer is created; its
                // values come from the attributes read just below.
                enclosure = new Attribution();
            }
        }

        // This check sits outside the else-if chain so that it runs in the same call that just
        // moved into stateItemEnclosure, while the element's attributes are still available.
        if( state == stateItemEnclosure )
        {
            // getValue returns null when the attribute is missing, and cleanText turns null or
            // blank values into null, so an absent url, type or length leaves that enclosure field
            // null.
            String url = attributes.getValue( urlAttrTag );
            enclosure.url = cleanText( url );

            String type = attributes.getValue( typeAttrTag );
            enclosure.type = cleanText( type );

            String length = attributes.getValue( lengthAttrTag );
            enclosure.length = cleanText( length );
        }

        Object[] values = {
                state, qName
        };
    }

    // Called for every closing element: </X>
    @Override
    public final void endElement( String uri, String localName, String qName )
            throws SAXException
    {
        super.endElement( uri, localName, qName );
        // Each branch only acts when the closing tag matches the element that opened the current
        // state. For example, in stateChannelTitle a closing "b" from <title>a <b>bold</b>
        // title</title> is ignored, its text has already been appended, and the title becomes "a
        // bold title".
        if( state == stateRss )
        {
            if( rssTag.equalsIgnoreCase( qName ) )
            {
                state = stateNone;
            }
        }
        else if( state == stateChannel )
        {
            if( channelTag.equalsIgnoreCase( qName ) )
            {
                // Publishing happens only here, so a document that ends before the channel closes
                // leaves parsedChannel unchanged.
                parsedChannel = channel;
                channel = null;
                state = stateRss;
            }
        }
        else if( state == stateChannelTitle )
        {
            if( titleTag.equalsIgnoreCase( qName ) )
            {
                // The buffer holds every chunk appended by characters since the tag opened. For
                // example, chunks "World " and "Cup" give "World Cup" before cleaning.
                String text = textBuffer.toString();
                channel.title = cleanText( text );
                // Nulling the buffer marks that no leaf is active, matching the state that is set
                // next.
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelDescription )
        {
            if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.description = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelLink )
        {
            if( linkTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.link = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelLanguage )
        {
            if( languageTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.language = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelCopyright )
        {
            if( copyrightTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.copyright = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelCategory )
        {
            if( categoryTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                // Fields are overwritten rather than accumulated, so with several category
                // elements in one channel only the last one's cleaned text is kept.
                channel.category = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelPubDate )
        {
            if( pubDateTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.pubDate = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateChannelLastBuildDate )
        {
            if( lastBuildDateTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                channel.lastBuildDate = cleanText( text );
                textBuffer = null;
                state = stateChannel;
            }
        }
        else if( state == stateImage )
        {
            if( imageTag.equalsIgnoreCase( qName ) )
            {
                // A channel with no image element leaves channel.image as it was created; a second
                // image element replaces the first.
                channel.image = image;
                image = null;
                state = stateChannel;
            }
        }
        else if( state == stateItem )
        {
            if( itemTag.equalsIgnoreCase( qName ) )
            {
                // Items are added in document order as each closing item tag arrives.
                channel.items.add( item );
                item = null;
                state = stateChannel;
            }
        }
        else if( state == stateImageTitle )
        {
            if( titleTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.title = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateImageDescription )
        {
            if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.description = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateImageUrl )
        {
            if( imageUrlTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.url = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateImageLink )
        {
            if( linkTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.link = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateImageWidth )
        {
            if( widthTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.width = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateImageHeight )
        {
            if( heightTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                image.height = cleanText( text );
                textBuffer = null;
                state = stateImage;
            }
        }
        else if( state == stateItemGuid )
        {
            if( guidTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.guid = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemTitle )
        {
            if( titleTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.title = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemDescription )
        {
            if( descriptionTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.description = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemLink )
        {
            if( linkTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.link = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemAuthor )
        {
            if( authorTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.author = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemCategory )
        {
            if( categoryTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                // As with the channel, a repeated item category overwrites the earlier value.
                item.category = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemComments )
        {
            if( commentsTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.comments = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemPubDate )
        {
            if( pubDateTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.pubDate = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemSource )
        {
            if( sourceTag.equalsIgnoreCase( qName ) )
            {
                String text = textBuffer.toString();
                item.source = cleanText( text );
                textBuffer = null;
                state = stateItem;
            }
        }
        else if( state == stateItemEnclosure )
        {
            if( enclosureTag.equalsIgnoreCase( qName ) )
            {
                // The enclosure fields were set when the element opened; closing only attaches the
                // finished object to the current item.
                item.enclosure = enclosure;
                enclosure = null;
                state = stateItem;
            }
        }

        Object[] values = {
                state, qName
        };
    }

    // Called for all text that is in an element... <X>TEXT</X>
    // It may be called multiple times, each with a part of the text,
    // or just one time with all of the raw text in the element.
    @Override
    public final void characters( char[] ch, int start, int length )
            throws SAXException
    {
        // SAX may split one element's text across several calls, so text is only ever appended
        // here and turned into a string in endElement.
        super.characters( ch, start, length );

        Object[] values = {
                state, new String( ch, start, length )
        };

        // Text is kept only in leaf states, where startElement has created textBuffer. Text in
        // container states such as stateChannel or stateItem, which is usually indentation
        // whitespace, falls through with no matching case and is dropped, as is text in
        // stateItemEnclosure.
        switch( state )
        {
            case stateChannelTitle:
            case stateChannelDescription:
            case stateChannelLink:
            case stateChannelLanguage:
            case stateChannelCopyright:
            case stateChannelCategory:
            case stateChannelPubDate:
            case stateChannelLastBuildDate:
                textBuffer.append( ch, start, length );
                break;
            case stateImageTitle:
            case stateImageDescription:
            case stateImageUrl:
            case stateImageLink:
            case stateImageWidth:
            case stateImageHeight:
                textBuffer.append( ch, start, length );
                break;
            case stateItemGuid:
            case stateItemTitle:
            case stateItemDescription:
            case stateItemLink:
            case stateItemAuthor:
            case stateItemCategory:
            case stateItemComments:
            case stateItemPubDate:
            case stateItemSource:
                textBuffer.append( ch, start, length );
                break;
        }
    }

    /**
     * This method removes excess white space and returns a null String if the
     * input only contains empty space, null or an empty String.
     * 
     * @param data
     *            a string that may have excess whitespace.
     * @return a string with no excess white space or null if the string is
     *         empty.
     */
    private static String cleanText( String data )
    {
        // Blank input maps to null instead of an empty string, so model fields are either null or
        // hold at least one non-space character.
        if( TextUtils.isBlank( data ) )
        {
            return null;
        }

        // Trimming and then collapsing each whitespace run to one space normalises line breaks and
        // indentation. For example, "  Final\n   Match  " becomes "Final Match".
        return data.trim().replaceAll( "\\s+", " " );
    }
}
