/*
 * Turns a JSON string into a create record that must have title, content, createtime, url,
 * urltitle and tip; parseJson rejects null or empty input up front and hands the rest to
 * transferJsonStringToVO.
 */
package air.com.wuba.bangbang.job.model;

import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentCreateVO;

import org.json.JSONException;
import org.json.JSONObject;

public class JobMiscRecruitmentJsonTool {

	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String TIME = "createtime";
	private static final String URL = "url";
	private static final String URL_TITLE = "urltitle";
	private static final String TIP = "tip";

	/**
	 * 解析json
	 * 
	 * @param json
	 * @return
	 */
	public static JobMiscRecruitmentCreateVO parseJson(String json) {
		
		if (!StringUtils.isNullOrEmpty(json)) {
			return transferJsonStringToVO(json);
		}

		return null;
	}
	
	private static JobMiscRecruitmentCreateVO transferJsonStringToVO(String json) {
		JobMiscRecruitmentCreateVO createInfoVO = new JobMiscRecruitmentCreateVO();
		
		try {
			JSONObject jsobj = new JSONObject(json);
			// Each nested check needs the previous key present; any missing key discards the
			// object, so JSON with everything except tip yields null.
			if (jsobj.has(TITLE)) {
				createInfoVO.setTitle(jsobj.getString(TITLE));
				if (jsobj.has(CONTENT)) {
					createInfoVO.setContent(jsobj.getString(CONTENT));
					if (jsobj.has(TIME)) {
						// createtime is read as text and converted; a non-numeric value throws
						// NumberFormatException, which the JSONException handler does not catch,
						// so it reaches the caller.
						createInfoVO.setTime(Long.valueOf(jsobj.getString(TIME)));
						if (jsobj.has(URL)) {
							createInfoVO.setUrl(jsobj.getString(URL));
							if (jsobj.has(URL_TITLE)) {
								createInfoVO.setUrlTitle(jsobj.getString(URL_TITLE));
								if (jsobj.has(TIP)) {
									createInfoVO.setTip(jsobj.getString(TIP));
								} else {
									createInfoVO = null;
								}
							} else {
								createInfoVO = null;
							}
						} else {
							createInfoVO = null;
						}
					} else {
						createInfoVO = null;
					}
				} else {
					createInfoVO = null;
				}
			} else {
				createInfoVO = null;
			}
			
		} catch (JSONException e) {
			// After a JSONException the partly filled object is returned, so malformed JSON yields
			// an empty, non-null record.
			e.printStackTrace();
		}
		
		return createInfoVO;
	}
}
