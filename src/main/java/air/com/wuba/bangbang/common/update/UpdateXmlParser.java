package air.com.wuba.bangbang.common.update;

import air.com.wuba.bangbang.common.utils.log.Logger;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml格式解析
 */
public class UpdateXmlParser {
	private static final String TAG = "UpdateXmlParser";
	// 指定需要解析的XML节点
	public static final String TAG_UPDATE_INFO = "update";
	public static final String TAG_VERSION_NUMBER = "versionNumber";
	public static final String TAG_UPDATE_TYPE = "updateType";
	public static final String TAG_APK_URL = "url";
	public static final String TAG_APP_DESCRIPTION = "description";

	/**
	 * 解析UpdateInfo
	 * 
	 * @param context
	 *            Xml内容
	 * @return UpdateInfo
	 */
	public UpdateInfo parse(String context) throws UpdateException {
		// 若为空白，则不用解析
		if (context.trim().equals("")) {
			Logger.d(TAG, "配置文件获取为空，没有升级");
			return null;
		} else if(TextUtils.isEmpty(context)) {
			throw new UpdateException(3);
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(context));
			return parseUpdateInfo(xpp);

		} catch (XmlPullParserException e) {
			Logger.e(TAG, e);

			throw new UpdateException(3);
		} catch (IOException e) {
			Logger.e(TAG, e);

			throw new UpdateException(3);
		}
	}

	private UpdateInfo parseUpdateInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		int type;
		UpdateInfo updateInfo = null;
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				String currentTag = xpp.getName();
				if (currentTag.equals(TAG_UPDATE_INFO)) {
					updateInfo = new UpdateInfo();
				} else if (currentTag.equals(TAG_VERSION_NUMBER)) {
					if (updateInfo != null) {
						updateInfo.setVersionNumber(xpp.nextText());
					}
				} else if (currentTag.equals(TAG_UPDATE_TYPE)) {
					if (updateInfo != null) {
						updateInfo.setUpdateType(xpp.nextText());
					}
				} else if (currentTag.equals(TAG_APK_URL)) {
					if (updateInfo != null) {
						updateInfo.setUrl(xpp.nextText());
					}
				} else if (currentTag.equals(TAG_APP_DESCRIPTION)) {
					if (updateInfo != null) {
						updateInfo.setDescription(xpp.nextText());
					}
				}
				break;
			default:
				break;
			}
			type = xpp.next();
		}

		return updateInfo;
	}
}
