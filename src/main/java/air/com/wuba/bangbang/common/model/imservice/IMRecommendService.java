/*
 * Turns recommendation pushes into stored records, a single summary conversation and a system
 * notification. startService registers this singleton for command "msg", subcommand "push_notify",
 * type 2 and mark 002; closeService removes it and drops the instance. notifyCallback parses the
 * XML payload into a UserRecommend and inserts it. It then creates or updates the conversation row
 * of type 6, raising its unread count, and announces each change on the notification bus before
 * showing the notification. updateHasRecommended marks a stored record found by its time.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.binder.CornerNumberObeserver;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.UserRecommend;
import air.com.wuba.bangbang.common.model.orm.UserRecommendDao;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.activity.HouseRecommendListActivity;

import android.content.Intent;

import com.belnotec.protocol.Msg;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IMRecommendService extends IMBaseService implements INotify {

	private static final String TID = "002";
	private static IMRecommendService instance;
	/**
	 * Field initializers run after the IMBaseService constructor, so mUserDaoMgr is already set
	 * here.
	 */
	private UserRecommendDao mUserRecommendDao = mUserDaoMgr.getmUserRecommendDao();
	private ConversationDao mConversationDao = mUserDaoMgr.getConversationDao();

	public static IMRecommendService getInstance() {
		if (instance == null)
			instance = new IMRecommendService();
		return instance;
	}

	@Override
	public void startService() {
		Logger.d(mTag, "智能推荐服务");
		NewNotify.getInstance().registerNotify("msg", "push_notify",
				String.valueOf(2), TID, this);
	}

	/**
	 * Finds records with exactly this time; when several match, only the last one in the returned
	 * list gets reserve1 set to "-1". No match changes nothing.
	 */
	public void updateHasRecommended(long uid, long time) {
		List<UserRecommend> list = mUserRecommendDao.queryRaw("where time=?", String.valueOf(time));
		if (list.size() > 0) {
			UserRecommend recommend = list.get(list.size() - 1);
			recommend.setReserve1("-1");
			mUserRecommendDao.update(recommend);
		}
	}

	@Override
	public void closeService() {
		NewNotify.getInstance().removeNotify("msg", "push_notify",
				String.valueOf(2), TID, this);
		destroy();
		// Dropping the instance means the next getInstance builds a new one with fresh DAOs, and
		// that one must be started again.
		instance = null;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Traced for every callback, including a null entity.
		Logger.trace(CommonReportLogData.RECV_RECOMMEND);
		if (entity != null) {
			// Command and type are not checked here. The cast runs before the try, so a payload of
			// another type is not caught by this method.
			Msg.CPushMsgPBContent pushMsgPBContent = (Msg.CPushMsgPBContent) entity
					.getObject();
			UserRecommend userRecommend;
			try {
				userRecommend = new UserRecommend();
				userRecommend.setId(pushMsgPBContent.getMsgid());
				userRecommend.setMessage(pushMsgPBContent.getMsgData());
				// The push time is only a default; a time element in the XML replaces it.
				userRecommend.setTime(pushMsgPBContent.getTime());
				String xmlString = userRecommend.getMessage();
				// 实例化一个建造工厂
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 拒绝 DOCTYPE 声明，防止外部实体注入；不支持该特性的解析器保持原样
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				// 通过工厂创建一个建造器
				DocumentBuilder builder = factory.newDocumentBuilder();
				// 返回解析内容转化为xml文档的类对象
				ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString
						.getBytes());
				Document doc = builder.parse(inputStream);
				// 获取msg节点
				NodeList nList = doc.getElementsByTagName("msg");
				// Only the first msg element is read. With none, item(0) is null and the next call
				// throws; that is caught at the end, so nothing is stored.
				Element msg = (Element) nList.item(0);
				NodeList msgNodeList = msg.getChildNodes();
				for (int i = 0, len = msgNodeList.getLength(); i < len; i++) {
					Node node = msgNodeList.item(i);
					// Only element children count: text and whitespace nodes between them are
					// skipped, and unknown tags are ignored.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element nodeElement = (Element) node;

						if (node.getNodeName().equals("uid")) {
							// A non-numeric uid or time throws NumberFormatException, which aborts
							// the whole record before it is inserted.
							userRecommend.setFromuid(Long.valueOf(nodeElement
									.getTextContent()));
						} else if (node.getNodeName().equals("uName")) {
							userRecommend
									.setShowname(nodeElement.getTextContent());
						} else if (node.getNodeName().equals("catentryName")) {
							userRecommend
									.setCatentryName(nodeElement.getTextContent());
						} else if (node.getNodeName().equals("localName")) {
							userRecommend
									.setLocalname(nodeElement.getTextContent());
						} else if (node.getNodeName().equals("time")) {
							userRecommend.setTime(Long.valueOf(nodeElement
									.getTextContent()));
						} else if (node.getNodeName().equals("price")) {
							userRecommend.setPrice(nodeElement.getTextContent());
						} else if (node.getNodeName().equals("regionName")) {
							userRecommend.setRegionname(nodeElement
									.getTextContent());
						} else if (node.getNodeName().equals("xiaoqu")) {
							userRecommend.setXiaoqu(nodeElement
									.getTextContent());
						} else if (node.getNodeName().equals("houseType")) {
							userRecommend.setType(nodeElement.getTextContent());
						}

					}

				}

				// Each new record starts unread and is inserted under the push message id.
				userRecommend.setUnread(1);
				mUserRecommendDao.insert(userRecommend);

				NotifyEntity updateEntity = new NotifyEntity();
				updateEntity.setObject(userRecommend);
				updateEntity
						.setKey("notify_recommend_update");
				NewNotify.getInstance().sendNotify(
						"notify_recommend_update",
						updateEntity);

				Conversation conversation = new Conversation();
				conversation.setId(userRecommend.getId());
				conversation.setTime(userRecommend.getTime());
				String contentString = userRecommend.getShowname() + "在关注："
						+ userRecommend.getCatentryName();
				conversation.setTitle("智能推荐");
				conversation.setContent(contentString);
				conversation.setUid(0L);
				conversation.setType(6);

				// All recommendations share one conversation row with type 6 and uid 0. Example:
				// an existing row with unread 3 is updated to 4 and keeps its id; with no row, one
				// is inserted with unread 1.
				List<Conversation> conversations = mConversationDao.queryRaw(
						"where type=?",
						"6");
				if (conversations.size() > 0) {
					Conversation oldConversation = conversations.get(0);
					conversation.setId(oldConversation.getId());
					conversation.setUnread(oldConversation.getUnread() + 1);
					mConversationDao.update(conversation);
				} else {
					conversation.setUnread(1);
					mConversationDao.insert(conversation);
				}
				// 发送消息数目TAB 变化通知
				CornerNumberObeserver
						.checkNumberWatcherByType("SMART_RECOMMAND");
				// 发送消息列表变化通知
				NotifyEntity conversationEntity = new NotifyEntity();
				conversationEntity
						.setKey("NOTIFY_CONVERSATION_UPDATE");
				conversationEntity.setObject(conversation);
				NewNotify.getInstance().sendNotify(
						"NOTIFY_CONVERSATION_UPDATE",
						conversationEntity);
				// The notification text and ticker are fixed; a nested Intent naming
				// HouseRecommendListActivity is attached as the "intent" extra.
				Intent intent = new Intent();
				intent.putExtra("content_text",
						"有1条新的智能推荐");
				intent.putExtra("ticker", "有1条新的智能推荐");

				Intent i = new Intent();
				i.setClass(App.getApp()
						.getApplicationContext(),
						HouseRecommendListActivity.class);
				intent.putExtra("intent", i);
				NotificationUtil.getInstance(
						App.getApp().getApplicationContext())
						.showNotification(intent);
			} catch (Exception e) {
				// A failure after the insert leaves the stored record in place, while the later
				// conversation update, notices and notification are skipped.
				Logger.trace(e.toString());
				e.printStackTrace();
			}
		}
	}
}
