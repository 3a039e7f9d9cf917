/*
 * Builds the XML chat message strings sent as text, image, voice and listing-card messages. Each
 * public method opens a msg element whose n attribute is the sender name, adds the same fixed font
 * element, adds a body element, and closes msg. Every caller-supplied string goes through
 * escapeXmlAttribute before it is placed inside double quotes. The post methods read their
 * attribute values from a Map by short keys, so a missing key gives null and is written as the
 * text "null". All methods are static and share no state.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.common.utils.log.Logger;

import java.util.Map;

/**
 * InstantChatMessage 工具类
 * 
 */
public final class MessageXMLUtil {

	/**
	 * A private constructor blocks instances, so the class is used only through its static
	 * methods.
	 */
	private MessageXMLUtil() {

	}

	/**
	 * Escapes the five XML special characters so a value can sit inside a double-quoted attribute.
	 * Null stays null, so a missing value is appended as the text "null" by the callers. Example:
	 * a&"b becomes a&amp;&quot;b.
	 */
	private static String escapeXmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * The message text goes in the c attribute of a text element. For example, name "a" and
	 * message "hi" give <msg n="a"><font .../><text c="hi"/></msg>.
	 */
	public static String createTextMessage(String name, String message) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<text c=\"").append(escapeXmlAttribute(message)).append("\"/>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The picture name goes in s, with width and height in w and h as plain decimals. The numbers
	 * are not range-checked, so 0 or negative values are written as given.
	 */
	public static String createImageMessage(String name, String picName, int width, int height) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<capimg s=\"").append(escapeXmlAttribute(picName)).append("\" ").append("w=\"").append(String.valueOf(width)).append("\" ").append("h=\"")
				.append(String.valueOf(height)).append("\"/>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The md5 string goes in s and the long time goes in t as a decimal, for example t="15".
	 */
	public static String createAudioMessage(String name, String md5, long time) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<voice s=\"").append(escapeXmlAttribute(md5)).append("\" ").append("t=\"").append(String.valueOf(time)).append("\"/>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * data must not be null. Its "c" value is written twice: once as the visible text element and
	 * again as the c attribute of the content element inside bell. The type argument goes in k,
	 * and r is always "0".
	 */
	public static String createHouseFootprintMessage(String name, Map<String, String> data, String discount, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<text c=\"").append(escapeXmlAttribute(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXmlAttribute(data.get("type"))).append("\">");
		tempMessage.append("<content id=\"").append(escapeXmlAttribute(data.get("id"))).append("\" ").append("c=\"").append(escapeXmlAttribute(data.get("c"))).append("\" ").append("n=\"")
				.append(escapeXmlAttribute(data.get("n"))).append("\" ").append("p=\"").append(escapeXmlAttribute(data.get("p"))).append("\" ").append("a=\"").append(escapeXmlAttribute(data.get("a")))
				.append("\" ").append("ht=\"").append(escapeXmlAttribute(data.get("ht"))).append("\"").append(" t=\"").append(escapeXmlAttribute(data.get("t"))).append("\" ").append("l=\"")
				.append(escapeXmlAttribute(data.get("l"))).append("\" ").append("m=\"").append(escapeXmlAttribute(data.get("m"))).append("\" ").append("k=\"").append(escapeXmlAttribute(type)).append("\" ")
				.append("r=\"0\"");
		// dis starts at -1 so that a null or non-numeric discount leaves it there.
		// Integer.parseInt throws on both, and the exception is caught and logged.
		int dis = -1;
		try {
			dis = Integer.parseInt(discount);
		} catch (Exception e) {
			Logger.trace(e.toString());
			e.printStackTrace();
		}

		// Only 0 through 9 is written through. For example, "7" gives co="7", while "12" or "abc"
		// gives co="-1".
		if (dis >= 0 && dis < 10) {
			tempMessage.append(" co=\"").append(dis).append("\"");
		} else {
			tempMessage.append(" co=\"").append(-1).append("\"");
		}
		// A non-empty u path has "/big/" and "/small/" replaced by "/tiny/" and is then prefixed
		// with the fixed image host. For example, "/p/big/1.jpg" becomes "/p/tiny/1.jpg" before
		// the prefix is added. A null or empty u yields u="".
		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/").replaceAll("/small/", "/tiny/");
			picURL = "http://upload.images.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXmlAttribute(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"").append("").append("\"");
		}
		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The job card carries id, c, j, d, l and m from data, plus k and r. It has no discount and no
	 * image attribute.
	 */
	public static String createJobPostMessage(String name, Map<String, String> data, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<text c=\"").append(escapeXmlAttribute(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXmlAttribute(data.get("type"))).append("\">");
		tempMessage.append("<content id=\"").append(escapeXmlAttribute(data.get("id"))).append("\" ").append("c=\"").append(escapeXmlAttribute(data.get("c"))).append("\" ").append("j=\"")
				.append(escapeXmlAttribute(data.get("j"))).append("\" ").append("d=\"").append(escapeXmlAttribute(data.get("d"))).append("\" ").append("l=\"").append(escapeXmlAttribute(data.get("l")))
				.append("\"").append(" m=\"").append(escapeXmlAttribute(data.get("m"))).append("\" ").append("k=\"").append(escapeXmlAttribute(type)).append("\" ").append("r=\"0\"");
		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	public static String createCarPostMessage(String name, Map<String, String> data, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<text c=\"").append(escapeXmlAttribute(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXmlAttribute(data.get("type"))).append("\">");
		// The i attribute joins the ic, iy and im values with slashes. For example, "A", "2010"
		// and "5" give i="A/2010/5", and a missing key puts "null" in its slot.
		tempMessage.append("<content id=\"").append(escapeXmlAttribute(data.get("id"))).append("\" ").append("c=\"").append(escapeXmlAttribute(data.get("c"))).append("\" ").append("p=\"")
				.append(escapeXmlAttribute(data.get("p"))).append("\" ").append("i=\"").append(escapeXmlAttribute(data.get("ic"))).append("/").append(escapeXmlAttribute(data.get("iy"))).append("/")
				.append(escapeXmlAttribute(data.get("im"))).append("\" ").append("l=\"").append(escapeXmlAttribute(data.get("l"))).append("\"").append(" m=\"").append(escapeXmlAttribute(data.get("m")))
				.append("\" ").append("k=\"").append(escapeXmlAttribute(type)).append("\" ").append("r=\"0\"");
		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/").replaceAll("/small/", "/tiny/");
			picURL = "http://upload.images.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXmlAttribute(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"").append("").append("\"");
		}
		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The generic card carries only id, c, l and m from data, plus k, r and the same u image
	 * rewrite used for house and car cards.
	 */
	public static String createOtherPostMessage(String name, Map<String, String> data, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXmlAttribute(name)).append("\">");
		tempMessage.append("<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		tempMessage.append("<text c=\"").append(escapeXmlAttribute(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXmlAttribute(data.get("type"))).append("\">");
		tempMessage.append("<content id=\"").append(escapeXmlAttribute(data.get("id"))).append("\" ").append("c=\"").append(escapeXmlAttribute(data.get("c"))).append("\" ").append("l=\"")
				.append(escapeXmlAttribute(data.get("l"))).append("\"").append(" m=\"").append(escapeXmlAttribute(data.get("m"))).append("\" ").append("k=\"").append(escapeXmlAttribute(type)).append("\" ")
				.append("r=\"0\"");
		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/").replaceAll("/small/", "/tiny/");
			picURL = "http://upload.images.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXmlAttribute(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"").append("").append("\"");
		}
		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

}
