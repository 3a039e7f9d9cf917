/*
 * Request whose body string is parsed as XML by a caller-supplied ResponseParser. All instances
 * share one XmlPullParserFactory, created when the class loads. parseBody wraps the text in a
 * stream, builds a pull parser on it and casts the parser's result to T. Constructors that take no
 * method use 0, and those that take no listener pass null.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.ResponseListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlRequest<T> extends BaseRequest<T> {

    /**
     * Set once in the static block; a failure there stops the class from loading.
     */
    private static XmlPullParserFactory parserFactory;
    protected ResponseParser parser;

    static {
        try {
            parserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Could not create a factory");
        }
    }

    public XmlRequest(int httpMethod, String url, Map<String, String> headers, ResponseParser parser, ResponseListener<T> listener) {
        super(httpMethod, url, headers, listener);
        this.parser = parser;
    }

    public XmlRequest(String url, Map<String, String> headers, ResponseParser parser, ResponseListener<T> listener) {
        this(0, url, headers, parser, listener);
    }

    public XmlRequest(int httpMethod, String url, Map<String, String> headers, ResponseParser parser) {
        this(httpMethod, url, headers, parser, (ResponseListener) null);
    }

    public XmlRequest(String url, Map<String, String> headers, ResponseParser parser) {
        this(0, url, headers, parser, (ResponseListener) null);
    }

    @Override
    protected T parseBody(String data) throws Exception {
        T t = null;
        // With no parser the result is null, which BaseRequest still reports as a success.
        if (parser == null)
            return t;
        // getBytes uses the platform default charset, and setInput with a null encoding lets the
        // parser detect the encoding from the bytes.
        InputStream stream = new ByteArrayInputStream(data.getBytes());

        try {
            t = (T) parser.parse(createParser(stream));
        } finally {
            stream.close();
        }
        return t;
    }

    protected static final XmlPullParser createParser(InputStream stream) {
        try {
            XmlPullParser pullParser = parserFactory.newPullParser();
            pullParser.setInput(stream, (String) null);
            return pullParser;
        } catch (XmlPullParserException e) {
            // The XmlPullParserException becomes an IllegalArgumentException, which BaseRequest's
            // parseNetworkResponse wraps in a VolleyError.
            throw new IllegalArgumentException();
        }
    }
}
