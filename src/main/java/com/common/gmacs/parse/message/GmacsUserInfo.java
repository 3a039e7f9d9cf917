package com.common.gmacs.parse.message;

import org.json.JSONException;
import org.json.JSONObject;

/** The logged-in user's profile as the app hands it to the IM SDK. */
public class GmacsUserInfo {
    public String userId;
    public int userSource;
    public String userName;
    public String avatar;
    public int gender;
    public int level;
    public int userType;

    public String parseFromUserModelToJson() {
        JSONObject j = new JSONObject();
        try {
            // The keys are snake_case. org.json drops a key whose value is null, so a null
            // userName or avatar is left out.
            j.put("user_id", userId).put("user_source", userSource).put("user_name", userName).put("avatar", avatar)
                    .put("gender", gender).put("level", level).put("user_type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }
}
