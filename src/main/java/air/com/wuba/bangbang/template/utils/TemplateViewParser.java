package air.com.wuba.bangbang.template.utils;

import air.com.wuba.bangbang.template.model.TemplateViewVo;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a template's view.xml into a tree of TemplateViewVo: each element's name, its attributes
 * (by local name) in order, and its children.
 */
public class TemplateViewParser {

	public TemplateViewVo parse(InputStream is) throws IOException {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(is, "UTF-8");
			TemplateViewVo root = null, current = null;
			// Each start tag becomes a child of the open element and then the open one itself;
			// each end tag steps back to its parent, so the tree follows the XML nesting.
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG) {
					TemplateViewVo vo = new TemplateViewVo();
					vo.name = p.getName();
					for (int i = 0; i < p.getAttributeCount(); i++) {
						String n = p.getAttributeName(i);
						// Drops everything up to the first ':', so "android:text" is stored as
						// "text"; a name with no ':' is kept whole, since -1 + 1 = 0.
						vo.properityMap.put(n.substring(n.indexOf(':') + 1), p.getAttributeValue(i));
					}
					vo.parent = current;
					if (current == null) {
						root = vo;
					} else {
						current.childViews.add(vo);
					}
					current = vo;
				} else if (e == XmlPullParser.END_TAG) {
					current = current.parent;
				}
			}
			// Null when the document holds no element.
			return root;
		} catch (XmlPullParserException e) {
			// Parse errors come out as IOException, the only checked exception parse declares.
			throw new IOException(e);
		} finally {
			// The stream is closed on every path, also after a parse error.
			is.close();
		}
	}
}
