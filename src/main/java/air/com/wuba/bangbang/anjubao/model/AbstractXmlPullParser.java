package air.com.wuba.bangbang.anjubao.model;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Pull parser helpers of the anjubao messages.
 */
public abstract class AbstractXmlPullParser {

	public static XmlPullParser createXmlPullParser(Reader reader) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(reader);
		return parser;
	}

	public static XmlPullParser createXmlPullParser(InputStream input) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// The stream is always decoded as UTF-8.
		parser.setInput(input, "UTF-8");
		return parser;
	}

	/**
	 * Skips the tag the parser stands on, with all it holds, up to its end tag.
	 */
	public static void skipCurrentTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The parser must stand on a START_TAG. Its END_TAG has the same depth, so nested end tags
		// do not stop the loop. A truncated document ends it at END_DOCUMENT.
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT
				&& !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
		}
	}
}
