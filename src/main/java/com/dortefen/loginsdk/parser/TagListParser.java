package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.TagList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 第三方绑定变更解析: a title with its list of tags.
 */
public class TagListParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parseTagList(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parseTagList(value);
    }

    /**
     * As in the other parsers, missing top-level keys give 0 or empty text, and text that isn't
     * JSON throws JSONException.
     */
    public TagList parseTagList(String returnstr) throws JSONException {
        JSONObject json = new JSONObject(returnstr);
        TagList result = new TagList();
        result.setCount(json.optInt("code"));
        result.setTitle(json.optString("msg"));
        // Starts from an empty list, so a missing or non-array data gives zero tags and a non-null
        // list.
        result.setTags(new ArrayList<String>());
        JSONArray tags = json.optJSONArray("data");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            result.addTag(tags.getString(i));
        }
        return result;
    }
}
