/*
 * Turns "remind_notify" web pushes into client-footprint rows and then announces each new
 * footprint. dispose parses the protobuf on an AsyncTask and hands it to saveRemind. saveRemind
 * ignores the user's own uid and looks up the sender's profile. In the callback it renames that
 * sender's stored rows, parses the XML remind data into a new ClientFootprint and replaces or
 * inserts it by postid and fromuid. It then prunes rows to the 30 most recent senders and sends
 * the entity. The singleton's lifecycle is the same as the user handler's: it registers on the
 * clean-data key and clears itself when that key arrives.
 */
package air.com.wuba.bangbang.common.model.newnotify;

import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.model.orm.Message;
import air.com.wuba.bangbang.common.model.orm.MessageDao;
import air.com.wuba.bangbang.common.utils.UnicodeDecoder;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.os.AsyncTask;

import com.belnotec.protocol.Web;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WebNotifyDispose implements INotify {
	/**
	 * Only checkFootprintDataBaseLength uses this cap; the save path limits by distinct senders
	 * instead.
	 */
	public static final int MAX_FOOTPRINT_LENGTH = 50;

	private final String mTag;

	/**
	 * Taken once at construction; when it is null, querySucceed does nothing.
	 */
	private final ClientFootprintDao mClientFootprintDao;

	private static WebNotifyDispose instance;

	private WebNotifyDispose() {
		mTag = getClass().getSimpleName();

		mClientFootprintDao = IMUserDaoMgr.getInstance()
				.getmClientFootprintDao();

		// 添加当前类为activity生命周期监听事件之一
		NewNotify.getInstance().registerNotify(
				NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
	}

	/**
	 * 注销当前类，并置空单例
	 */
	private void destroy() {
		// 主动注销
		NewNotify.getInstance().removeNotify(
				NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
		instance = null;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		if (entity.getKey().equals(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA)) {
			destroy();
		}
	}

	/*
	 * 获取WebNotifyDispose实例
	 */
	public static WebNotifyDispose getInstance() {
		if (instance == null) {
			instance = new WebNotifyDispose();
		}

		return instance;
	}

	public void dispose(final String cmd, final String subcmd,
			final ByteString content) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				Logger.d(mTag, "处理web通知");
				// The entity built here is the one sent to listeners after a successful save.
				NotifyEntity entity = new NotifyEntity(cmd, subcmd);

				// Other subcommands produce no work.
				if ("remind_notify".equals(subcmd)) {
					Web.CWebRemindContent webRemindContent = null;
					try {
						webRemindContent = Web.CWebRemindContent.parseFrom(content);
						Logger.d(mTag, webRemindContent.getCateInfo(),
								webRemindContent.getNickname(),
								webRemindContent.getRemindData());
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						// A malformed payload ends the task with nothing saved or sent.
						return null;
					}

					entity.setObject(webRemindContent);
					saveRemind(entity);

				}

				return null;
			}
		};
		task.execute();
	}

	/**
	 * 保存足迹通知
	 * 
	 * @param entity
	 */
	private void saveRemind(final NotifyEntity entity) {
		Logger.d(mTag, "保存足迹消息");
		Logger.trace(CommonReportLogData.RECV_FOOTPRINT);
		final Web.CWebRemindContent webRemindContent = (Web.CWebRemindContent) entity
				.getObject();

		// Footprints from the logged-in user's own uid are dropped without a lookup.
		if (webRemindContent.getFromUid() != User.getInstance().getUid()) {

			UserStateService.getInstance().queryUserInfo(
					new ArrayList<Long>(Arrays.asList(webRemindContent
							.getFromUid())),
					new UserStateService.IUserQueryCallback() {

						@Override
						public void querySucceed(List<FriendInfo> resultData) {
							if (mClientFootprintDao != null) {
								// An empty lookup result saves nothing and sends nothing.
								if (resultData.size() == 0) {
									return;
								}
								FriendInfo friendInfo = resultData.get(0);

								// Every stored row from this sender is renamed to the freshly
								// fetched show name, so old and new rows display alike.
								List<ClientFootprint> clientFootprints = mClientFootprintDao
										.queryRaw("where fromuid=?", String
												.valueOf(webRemindContent
														.getFromUid()));

								for (int i = 0; i < clientFootprints.size(); i++) {
									ClientFootprint    clientFootprint = clientFootprints
											.get(i);
									clientFootprint.setShowname(friendInfo
											.getShowName());
									mClientFootprintDao.update(clientFootprint);
									
								}

								final ClientFootprint clientFootprint = new ClientFootprint();
								clientFootprint.setFromuid(webRemindContent
										.getFromUid());
								clientFootprint.setTime(webRemindContent
										.getTime());
								// A new footprint always starts as unread.
								clientFootprint.setUnread(1);
								clientFootprint.setShowname(friendInfo
										.getShowName());
								clientFootprint
										.setData(webRemindContent
												.getRemindData());
								try {
									String baseXmlStr = webRemindContent
											.getRemindData();
									try {

										// If decoding throws, the raw string is kept and parsing
										// goes on.
										baseXmlStr = UnicodeDecoder
												.getUtf8String(baseXmlStr);

									} catch (Exception e) {
										Logger.d(mTag, "转码失败！");
										e.printStackTrace();
									}
									// Every ampersand is escaped before parsing, so bare ones
									// cannot stop the parser: "a&b" becomes "a&amp;b" and reads
									// back as "a&b", while an input "&amp;" reads back as "&amp;".
									baseXmlStr = baseXmlStr.replaceAll("&",
											"&amp;");
									Logger.d(mTag, "转码后：", baseXmlStr);
									XmlPullParserFactory factory = XmlPullParserFactory
											.newInstance();
									XmlPullParser parser = factory
											.newPullParser();
									parser.setInput(new ByteArrayInputStream(
											baseXmlStr.getBytes()), "utf-8");

									int eventType = parser.getEventType();
									// On each start tag the element name picks a field; nextText
									// reads the text and stops at the end tag, then next() moves
									// on. Unknown tags are skipped, and a repeated tag overwrites
									// the earlier value.
									while (eventType != XmlPullParser.END_DOCUMENT) {
										// 元素开始
										if (eventType == XmlPullParser.START_TAG) {
											String xmlElementName = parser
													.getName();

											if (xmlElementName.equals("recinfo")) {
												clientFootprint
														.setTid(parser
																.getAttributeValue(
																		"", "tid"));
											} else if (xmlElementName
													.equals("postID")) {
												clientFootprint
														.setPostid(parser
																.nextText());
											} else if (xmlElementName
													.equals("title")) {
												clientFootprint
														.setTitle(parser
																.nextText());
											} else if (xmlElementName
													.equals("postTime")) {
												clientFootprint
														.setPosttime(parser
																.nextText());
											} else if (xmlElementName
													.equals("url")) {
												clientFootprint.setUrl(parser
														.nextText());
											} else if (xmlElementName
													.equals("source")) {
												clientFootprint
														.setSource(parser
																.nextText());
											} else if (xmlElementName
													.equals("visit")) {
												clientFootprint
														.setVisit(parser
																.nextText());
											} else if (xmlElementName
													.equals("views")) {
												clientFootprint.setViews(parser
														.nextText());
											} else if (xmlElementName
													.equals("searchKey")) {
												clientFootprint
														.setSearchkey(parser
																.nextText());
											} else if (xmlElementName
													.equals("filter")) {
												clientFootprint
														.setFilterParams(parser
																.nextText());
											} else if (xmlElementName
													.equals("anonym")) {
												String isAnonym = parser
														.nextText();
												// Anonymous only when the text is exactly "1";
												// anything else, including "true", means false.
												clientFootprint
														.setAnonym(isAnonym
																.equals("1"));
											} else if (xmlElementName
													.equals("pos")) {
												// pos and path are stored in the reserve columns.
												clientFootprint
														.setReserve1(parser
																.nextText());
											} else if (xmlElementName
													.equals("path")) {
												clientFootprint
														.setReserve2(parser
																.nextText());
											}
										}
										eventType = parser.next();
									}

									List<ClientFootprint> footprints = null;

									// A footprint counts as the same when both postid and sender
									// uid match.
									Query<ClientFootprint> query = mClientFootprintDao
											.queryBuilder()
											.where(ClientFootprintDao.Properties.Postid
													.eq(clientFootprint
															.getPostid()),
													ClientFootprintDao.Properties.Fromuid
															.eq(clientFootprint
																	.getFromuid()))
											.build();

									footprints = query.list();

									if (footprints != null
											&& footprints.size() > 0) {
										updateFootPrint(clientFootprint,
												footprints);
									} else {
										mClientFootprintDao
												.insert(clientFootprint);
									}

									// 只保留最近30位用户的足迹，其余删除
									QueryBuilder<ClientFootprint> queryBuilder = mClientFootprintDao
											.queryBuilder();
									// Newest first, so the first distinct senders met are the most
									// recent ones.
									queryBuilder
											.orderDesc(ClientFootprintDao.Properties.Time);
									final List<ClientFootprint> mClientFootprintData = queryBuilder
											.list();
									int length = mClientFootprintData.size();
									ArrayList<ClientFootprint> latestClients = new ArrayList<ClientFootprint>();

									// Collects up to 30 distinct senders in time order; for rows
									// timed A, B, A, C this gives A, B, C.
									for (int i = 0; i < length; i++) {
										ClientFootprint curClient = mClientFootprintData
												.get(i);

										boolean isInLatestList = false;
										for (int j = 0; j < latestClients
												.size(); j++) {
											if (latestClients.get(j)
													.getFromuid()
													.equals(curClient
															.getFromuid())) {
												isInLatestList = true;
												break;
											}
										}

										if (!isInLatestList) {
											latestClients.add(curClient);
											if (latestClients.size() >= 30) {
												break;
											}
										}

									}

									// Deletes every row whose sender is outside that set; all rows
									// of a kept sender stay, so more than 30 rows can remain.
									for (ClientFootprint clientFootprint1 : mClientFootprintData) {
										boolean isLatestManFootprint = false;
										for (ClientFootprint latest : latestClients) {
											if (clientFootprint1.getFromuid()
													.equals(latest.getFromuid())) {
												isLatestManFootprint = true;
												break;
											}
										}
										if (!isLatestManFootprint) {
											mClientFootprintDao
													.delete(clientFootprint1);
										}
									}

									// Listeners receive the saved ClientFootprint, not the
									// protobuf that was stored here before.
									entity.setObject(clientFootprint);

									NewNotify.getInstance()
											.sendNotify(entity);
								} catch (XmlPullParserException e) {
									e.printStackTrace();
									Logger.e(mTag, e.getMessage());
								} catch (IOException e) {
									e.printStackTrace();
									Logger.e(mTag, e.getMessage());
								} catch (Exception e) {
									e.printStackTrace();
									Logger.e(mTag, e.getMessage());
								}
							}
						}

						@Override
						public void queryError(int errorCode) {
							// A failed lookup only logs, so that footprint is lost.
							Logger.d(mTag, "足迹查询好友信息失败, ErrorCode:"
									+ String.valueOf(errorCode));
						}
					});
		}
	}

	/**
	 * 刷新足迹
	 * 
	 * @param clientFootprint
	 * @param footprints
	 */
	private void updateFootPrint(final ClientFootprint clientFootprint,
			List<ClientFootprint> footprints) {
		// Only the first match is replaced by the new row. Messages tied to the old footprint's
		// tid and sender are deleted as well.
		mClientFootprintDao.delete(footprints.get(0));
		mClientFootprintDao.insert(clientFootprint);

		// 足迹更新的同时，删除数据库中旧足迹对应的消息
		QueryBuilder<Message> queryBuilder = IMUserDaoMgr.getInstance()
				.getmMessageDao().queryBuilder();
		Query<Message> query = queryBuilder
				.where(MessageDao.Properties.Reserve3
						.eq(footprints.get(0).getTid()),
						MessageDao.Properties.Fromuid.eq(footprints.get(0)
								.getFromuid())).build();
		List<Message> messages = query.list();

		if (messages != null) {
			for (Message msg : messages) {
				IMUserDaoMgr.getInstance().getmMessageDao().delete(msg);
			}
		}

	}

	/**
	 * Keeps the newest MAX_FOOTPRINT_LENGTH rows by deleting from the oldest end; with 53 rows,
	 * the 3 oldest are removed.
	 */
	private void checkFootprintDataBaseLength() {
		if (mClientFootprintDao != null) {
			List<ClientFootprint> footprints = mClientFootprintDao.loadAll();
			if (footprints.size() > MAX_FOOTPRINT_LENGTH) {
				QueryBuilder<ClientFootprint> queryBuilder = mClientFootprintDao
						.queryBuilder();
				queryBuilder.orderAsc(ClientFootprintDao.Properties.Time);
				List<ClientFootprint> dataList = queryBuilder.list();

				for (int i = 0; i < dataList.size() - MAX_FOOTPRINT_LENGTH; i++) {
					mClientFootprintDao.delete(dataList.get(i));
				}
			}
		}
	}
}
