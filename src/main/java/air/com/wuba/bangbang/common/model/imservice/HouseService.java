/*
 * Listens on the notification bus for push messages with command "msg", subcommand "push_notify",
 * type 2 and mark 102, and turns each one into updated counts on the user's info object.
 * startService registers this singleton. closeService removes it and drops the instance, so a
 * later getInstance builds a fresh, unregistered one that needs startService again. notifyCallback
 * reads the XML payload, writes the counts onto the object held by User, then rebroadcasts the raw
 * push content under two keys.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoInfoVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;

import com.belnotec.protocol.Msg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HouseService extends IMBaseService implements INotify {

	private static HouseService instance;

	public static final String HOUSE_ANJUBAO_NEW_MSG = "HOUSE_ANJUBAO_NEW_MSG";
	public static final String HOUSE_ANJUBAO_TID = "102";

	public static HouseService getInstance() {
		if (instance == null) {
			instance = new HouseService();
		}
		return instance;
	}

	@Override
	public void startService() {
		NewNotify.getInstance().registerNotify("msg", "push_notify",
				String.valueOf(2), HOUSE_ANJUBAO_TID, this);

	}

	@Override
	public void closeService() {
		NewNotify.getInstance().removeNotify("msg", "push_notify",
				String.valueOf(2), HOUSE_ANJUBAO_TID, this);
		instance = null;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Entities with no payload, or with another command, subcommand or type, are ignored.
		if (entity != null && entity.getObject() != null && entity.getCmd().equals("msg") && entity.getSubcmd().equals("push_notify")
				&& entity.getType().equals(String.valueOf(2))) {
			Msg.CPushMsgPBContent pushMsgPBContent = (Msg.CPushMsgPBContent) entity.getObject();
			// Only pushes with mark 102 are parsed and rebroadcast; other marks fall through with
			// nothing done.
			if (entity.getOtherMarks().equals(HOUSE_ANJUBAO_TID)) {
				String msgXMLStr = pushMsgPBContent.getMsgData();
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
					int event = parser.getEventType();
					// The info object belongs to User, so the setters below change state that
					// other code reads through User; it is fetched once, before the loop.
					AnjubaoInfoVO vo = User.getInstance().getAnjubaoInfo();
					while (event != XmlPullParser.END_DOCUMENT) {
						if (event == XmlPullParser.START_TAG) {
							String tag = parser.getName();
							// A missing or non-numeric count makes parseInt throw
							// NumberFormatException, which is caught below; that ends the loop, so
							// any later tags are skipped.
							if (tag.equals("demands")) {
								String newCount = parser.getAttributeValue("", "count");
								vo.setNewAmount(Integer.parseInt(newCount));
							} else if (tag.equals("status")) {
								String servicingCount = parser.getAttributeValue("", "count");
								String text = parser.getAttributeValue("", "content");
								String unReadCount = parser.getAttributeValue("", "unreadcount");
								vo.setServicingAmount(Integer.parseInt(servicingCount));
								vo.setText(text);
								if (!StringUtils.isNullOrEmpty(unReadCount)) {
									vo.setUnReadCount(Integer.parseInt(unReadCount));
									User.getInstance().setmAnjubaoUnReadCounts(vo.getUnReadCount());
								}
							}
						}
						event = parser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Sent whether or not parsing succeeded, so listeners of both keys get the raw
				// push content either way.
				NotifyEntity notify = new NotifyEntity();
				notify.setKey(HOUSE_ANJUBAO_NEW_MSG);
				notify.setObject(pushMsgPBContent);
				NewNotify.getInstance().sendNotify(HOUSE_ANJUBAO_NEW_MSG, notify);
				NewNotify.getInstance().sendNotify("NEW_ANJUBAO_MESSAGE", notify);
			}
		}
	}

}
