/*
 * Turns an XML push message into an AnjubaoMessageVo by going down from msg to anjubao and then to
 * one demands, history or systemMsg block. Each level is handled by its own method, and all of
 * them use the same pull loop. Either public parse overload builds a pull parser over a string or
 * a stream and hands it to parseMsg. Each level returns once it finds the child it expects, and
 * other children go to skipCurrentTag. Item attributes become AnjubaoDemandVo or MyCustomerItemVo
 * objects. The shared instance keeps no parse state, so each call works only on the parser it is
 * given.
 */
package air.com.wuba.bangbang.anjubao.model;

import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoMessageVo;
import air.com.wuba.bangbang.anjubao.model.vo.MyCustomerItemVo;
import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MessageXmlParser {
	/**
	 * Created lazily on the first getInstance call; the constructor is private, so getInstance is
	 * the only way to obtain an instance.
	 */
	private static MessageXmlParser mInstance;

	public static MessageXmlParser getInstance() {
		if (mInstance == null)
			mInstance = new MessageXmlParser();
		return mInstance;
	}

	private MessageXmlParser() {}

	public AnjubaoMessageVo parse(String xml) throws Exception {
		XmlPullParser parser = AbstractXmlPullParser.createXmlPullParser(new StringReader(
				xml));
		return parseMsg(parser);
	}

	public AnjubaoMessageVo parse(InputStream input) throws Exception {
		XmlPullParser parser = AbstractXmlPullParser.createXmlPullParser(input);
		return parseMsg(parser);
	}

	/**
	 * Walks the children of the element the parser is on, or the whole document when it is at the
	 * start. It returns the result for the first msg element, or null if none appears before the
	 * enclosing end tag or the end of the document.
	 */
	public AnjubaoMessageVo parseMsg(XmlPullParser parser) throws Exception {
		int outDepth = parser.getDepth();
		int type = 0;
		// End tags and text are ignored. The loop ends at END_DOCUMENT, or at an END_TAG whose
		// depth is not greater than outDepth, which is the close of the element the parser was on
		// when the method began.
		while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
			if (type == XmlPullParser.END_TAG
					|| type == XmlPullParser.TEXT) {
				continue;
			}

			String tag = parser.getName();

			if ("msg".equals(tag)) {
				return parse(parser);
			} else {
				AbstractXmlPullParser.skipCurrentTag(parser);
			}
		}
		return null;
	}

	/**
	 * Expects the parser on a msg start tag. Returns parseAnjubao's result for the first anjubao
	 * child, or null if msg closes without one; elements before it are skipped.
	 */
	private AnjubaoMessageVo parse(XmlPullParser parser) throws Exception {
		int outDepth = parser.getDepth();
		int type = 0;
		while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
			if (type == XmlPullParser.END_TAG
					|| type == XmlPullParser.TEXT) {
				continue;
			}

			String tag = parser.getName();
			if ("anjubao".equals(tag)) {
				return parseAnjubao(parser);
			} else {
				AbstractXmlPullParser.skipCurrentTag(parser);
			}
		}
		return null;
	}

	/**
	 * A demands, history or systemMsg child each replaces vo with a new object. Only the last such
	 * block is kept, together with any status attributes read after it; status values read earlier
	 * are lost with the old vo. With no known children an empty vo is returned, never null.
	 */
	private AnjubaoMessageVo parseAnjubao(XmlPullParser parser) throws Exception {
		AnjubaoMessageVo vo = new AnjubaoMessageVo();
		int outDepth = parser.getDepth();
		int type = 0;
		while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
			if (type == XmlPullParser.END_TAG
					|| type == XmlPullParser.TEXT) {
				continue;
			}

			String tag = parser.getName();
			if ("demands".equals(tag)) {
				vo = parseDemands(parser);
			}else if ("history".equals(tag)) {
				vo = parseHistorys(parser);
			}else if ("systemMsg".equals(tag)) {
				vo = parseSystemMsg(parser);
			}else if("status".equals(tag)) {
				// status is read only from its attributes and is not skipped, so any children it
				// has are then visited by this same loop. Attribute names not listed here are
				// ignored.
				int cou = parser.getAttributeCount();
				for (int i = 0; i < cou; i++) {
					
					String key = parser.getAttributeName(i);
					if("demandId".equals(key)){
						vo.setDemandId(parser.getAttributeValue(i));
					} else if("status".equals(key)){
						vo.setStatusName(parser.getAttributeValue(i));
					} else if("content".equals(key)){
						vo.setStatusDesc(parser.getAttributeValue(i));
					} else if("unreadcount".equals(key)){
						vo.setUnReadCount(parser.getAttributeValue(i));
					}
				}
			}else {
				AbstractXmlPullParser.skipCurrentTag(parser);
			}
		}
		return vo;
	}

	/**
	 * Reads the count attribute before the loop because attributes can only be read while the
	 * parser is still on the demands start tag. It then collects one AnjubaoDemandVo per item
	 * child.
	 */
	private AnjubaoMessageVo parseDemands(XmlPullParser parser) throws Exception{
		AnjubaoMessageVo vo = new AnjubaoMessageVo();
		int cou = parser.getAttributeCount();
		for (int i = 0; i < cou; i++) {
			String attr= parser.getAttributeName(i);
			if ("count".equals(attr)) {
				vo.setDemandCount(parser.getAttributeValue(i));
			}
		}
		
		ArrayList<AnjubaoDemandVo> demands = new ArrayList<AnjubaoDemandVo>();
		// For msg > anjubao > demands, outDepth is 3. Each item start tag and end tag reports
		// depth 4, so the loop runs on until the demands end tag reports depth 3.
		int outDepth = parser.getDepth();
		int type = 0;
		while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
			if (type == XmlPullParser.END_TAG
					|| type == XmlPullParser.TEXT) {
				continue;
			}
			String tag = parser.getName();
			if ("item".equals(tag)) {
				demands.add(parserDemand(parser));
			} else {
				AbstractXmlPullParser.skipCurrentTag(parser);
			}
		}
		// An empty list, not null, is stored when demands has no items.
		vo.setDemands(demands);
		return vo;
	}
	/**
	 * Only history types "2" and "3" collect customer items; for any other type the block's
	 * children are left unread. All attributes are read before the items, while the parser is
	 * still on the start tag.
	 */
	private AnjubaoMessageVo parseHistorys(XmlPullParser parser) throws Exception{
		AnjubaoMessageVo vo = new AnjubaoMessageVo();
		int cou = parser.getAttributeCount();
		String type = null;
		for (int i = 0; i < cou; i++) {
			String attr= parser.getAttributeName(i);
			if ("count".equals(attr)) {
				// count goes into demandCount, the same field the demands block fills.
				vo.setDemandCount(parser.getAttributeValue(i));
			}
			if("type".equals(attr)){
				type = parser.getAttributeValue(i);
			}
		}
		if("2".equals(type) || "3".equals(type)){
			
			ArrayList<MyCustomerItemVo> customerItems = new ArrayList<MyCustomerItemVo>();
			int outDepth = parser.getDepth();
			int type2 = 0;
			while (((type2 = parser.next()) != XmlPullParser.END_DOCUMENT)
					&& (type2 != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
				if (type2 == XmlPullParser.END_TAG
						|| type2 == XmlPullParser.TEXT) {
					continue;
				}
				String tag = parser.getName();
				if ("item".equals(tag)) {
					// type 3 items are shown highlighted
					if("3".equals(type)){
						customerItems.add(parserItems(parser,true));
					}else {
						customerItems.add(parserItems(parser,false));
					}
				} else {
					AbstractXmlPullParser.skipCurrentTag(parser);
				}
			}
			// The list is stored even when empty, so a type 2 or 3 block always gives a non-null
			// myCustomerItems.
			vo.setMyCustomerItems(customerItems);
			
		}else if("4".equals(type)){
		}
		return vo;
	}
	/**
	 * The items are read once, whatever the element's attributes; myCustomerItems stays null when
	 * the block has no items.
	 */
	private AnjubaoMessageVo parseSystemMsg(XmlPullParser parser) throws Exception{
		AnjubaoMessageVo vo = new AnjubaoMessageVo();
		ArrayList<MyCustomerItemVo> customerItems = new ArrayList<MyCustomerItemVo>();
		int outDepth = parser.getDepth();
		int type = 0;
		while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
				&& (type != XmlPullParser.END_TAG || parser.getDepth() > outDepth)) {
			if (type == XmlPullParser.END_TAG
					|| type == XmlPullParser.TEXT) {
				continue;
			}
			String tag = parser.getName();
			if ("item".equals(tag)) {
				// Every system message item is passed isRed true.
				customerItems.add(parserSystemMsgItems(parser,true));
				// The list is attached only when an item is found, which is why it stays unset
				// until the first item arrives.
				vo.setMyCustomerItems(customerItems);
			} else {
				AbstractXmlPullParser.skipCurrentTag(parser);
			}
		}
		return vo;
	}

	/**
	 * Reads only the item's attributes and does not move the parser, so parseDemands' loop visits
	 * the item's children afterwards. demandAssignId goes into demandId and userTitle into name;
	 * unknown attributes are ignored.
	 */
	private AnjubaoDemandVo parserDemand(XmlPullParser parser) throws Exception {
		AnjubaoDemandVo demandVo = new AnjubaoDemandVo();
		int cou = parser.getAttributeCount();
		for (int i = 0; i < cou; i++) {
			String key = parser.getAttributeName(i);
			
			if ("demandAssignId".equals(key)) {
				demandVo.setDemandId(parser.getAttributeValue(i));
			} else if ("localId".equals(key)) {
				demandVo.setLocalId(parser.getAttributeValue(i));
			} else if ("localText".equals(key)) {
				demandVo.setLocalText(parser.getAttributeValue(i));
			}  else if ("userTitle".equals(key)) {
				demandVo.setName(parser.getAttributeValue(i));
			} else if ("status".equals(key)) {
				demandVo.setState(parser.getAttributeValue(i));
			} else if ("statusName".equals(key)) {
				demandVo.setStatusName(parser.getAttributeValue(i));
			} else if ("statusDesc".equals(key)) {
				demandVo.setStatusDesc(parser.getAttributeValue(i));
			} else if ("showTime".equals(key)) {
				// The raw value is logged before conversion, so it still shows up when parseLong
				// fails.
				Logger.d("devtag", "demandVo="+demandVo+",time="+parser.getAttributeValue(i));
				// A non-numeric showTime throws NumberFormatException, which propagates out of
				// parse and no message is returned.
				demandVo.setTime(Long.parseLong(parser.getAttributeValue(i)));
			}else if ("demandDesc".equals(key)) {
				demandVo.setDemandDesc(parser.getAttributeValue(i));
			}
		}
		return demandVo;
	}
	/**
	 * Uses the same attribute mapping as parserDemand, except that status goes to setStatus. The
	 * result is a MyCustomerItemVo with item type 0 and the given red flag.
	 */
	private MyCustomerItemVo parserItems(XmlPullParser parser,boolean isRed) throws Exception {
		MyCustomerItemVo vo = new MyCustomerItemVo();
		int cou = parser.getAttributeCount();
		for (int i = 0; i < cou; i++) {
			String key = parser.getAttributeName(i);
			if ("demandAssignId".equals(key)) {
				vo.setDemandId(parser.getAttributeValue(i));
			} else if ("localId".equals(key)) {
				vo.setLocalId(parser.getAttributeValue(i));
			} else if ("localText".equals(key)) {
				vo.setLocalText(parser.getAttributeValue(i));
			}  else if ("userTitle".equals(key)) {
				vo.setName(parser.getAttributeValue(i));
			} else if ("status".equals(key)) {
				vo.setStatus(parser.getAttributeValue(i));
			} else if ("statusName".equals(key)) {
				vo.setStatusName(parser.getAttributeValue(i));
			} else if ("statusDesc".equals(key)) {
				vo.setStatusDesc(parser.getAttributeValue(i));
			} else if ("showTime".equals(key)) {
				Logger.d("devtag", "demandVo="+vo+",time="+parser.getAttributeValue(i));
				vo.setTime(Long.parseLong(parser.getAttributeValue(i)));
			}else if ("demandDesc".equals(key)) {
				vo.setDemandDesc(parser.getAttributeValue(i));
			}
			vo.setIsShowRed(isRed);
			vo.setItemType(0);
		}
		return vo;
	}
	/**
	 * Reads only userTitle, statusDesc and showTime, and marks the item as type 1, while
	 * parserItems uses type 0. A non-numeric showTime throws NumberFormatException.
	 */
	private MyCustomerItemVo parserSystemMsgItems(XmlPullParser parser,boolean isRed) throws Exception {
		MyCustomerItemVo vo = new MyCustomerItemVo();
		int cou = parser.getAttributeCount();
		for (int i = 0; i < cou; i++) {
			String key = parser.getAttributeName(i);
			if ("userTitle".equals(key)) {
				vo.setName(parser.getAttributeValue(i));
			} else if ("statusDesc".equals(key)) {
				vo.setStatusDesc(parser.getAttributeValue(i));
			} else if ("showTime".equals(key)) {
				vo.setTime(Long.parseLong(parser.getAttributeValue(i)));
			}
			vo.setIsShowRed(isRed);
			vo.setItemType(1);
		}
		return vo;
	}

}
