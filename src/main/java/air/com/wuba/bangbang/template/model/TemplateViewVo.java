/*
 * Node of a view tree: it keeps its View, name, insertion-ordered property map, parent link and
 * child list, and viewId starts as "-1".
 */
package air.com.wuba.bangbang.template.model;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TemplateViewVo {
	public View view = null;
	public String name;
	public TemplateViewVo parent = null;
	public LinkedHashMap<String, String> properityMap = new LinkedHashMap<String, String>();
	public ArrayList<TemplateViewVo> childViews = new ArrayList<TemplateViewVo>();

	public String viewId = "-1";
}
