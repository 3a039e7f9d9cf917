/*
 * Reads an update record from an XML string with a pull parser, copying the text of title,
 * content, updatetime, url, urltitle and tip tags wherever they appear. parseXML always returns an
 * object, possibly empty, and transferXmlStringToVO fills it in place.
 */
package air.com.wuba.bangbang.job.model;

import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentUpdateVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class JobMiscRecruitmentXmlTool {

	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String TIME = "updatetime";
	private static final String URL = "url";
	private static final String URL_TITLE = "urltitle";
	private static final String TIP = "tip";

	/**
	 * 解析xml
	 * 
	 * @param xml
	 * @return
	 */
	public static JobMiscRecruitmentUpdateVO parseXML(String xml) {
		JobMiscRecruitmentUpdateVO updateInfoVO = new JobMiscRecruitmentUpdateVO();
		// Null or empty input returns an empty record, never null.
		if (StringUtils.isNullOrEmpty(xml)) {
			return updateInfoVO;
		}

		transferXmlStringToVO(updateInfoVO, xml);

		return updateInfoVO;
	}

	private static void transferXmlStringToVO(
			JobMiscRecruitmentUpdateVO updateInfoVO, String xml) {
		XmlPullParser parser;

		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
			int eventType = parser.getEventType();

			// Only start tags are inspected. Tags are matched by name regardless of nesting,
			// unknown ones are skipped, and a repeated tag overwrites the earlier value.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String value = parser.getName();
					if (value.equals(TITLE)) {
						// nextText leaves the parser on the matching end tag, and the next() at
						// the end of the loop moves past it.
						updateInfoVO.setTitle(parser.nextText());
					} else if (value.equals(CONTENT)) {
						updateInfoVO.setContent(parser.nextText());
					} else if (value.equals(TIME)) {
						// A non-numeric updatetime leaves the time unset and parsing continues.
						String time = parser.nextText();
						try {
							updateInfoVO.setTime(Long.valueOf(time));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else if (value.equals(URL)) {
						updateInfoVO.setUrl(parser.nextText());
					} else if (value.equals(URL_TITLE)) {
						updateInfoVO.setUrlTitle(parser.nextText());
					} else if (value.equals(TIP)) {
						updateInfoVO.setTip(parser.nextText());
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or read error the loop stops, but fields set before the error stay in the
			// object that parseXML returns.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
