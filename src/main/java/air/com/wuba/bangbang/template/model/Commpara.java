/*
 * Serializable name/value pair: n is the name and v is the value; stored by key in
 * TemplateModifyInfo.commpara.
 */
package air.com.wuba.bangbang.template.model;

import java.io.Serializable;

public class Commpara implements Serializable{
    private static final long serialVersionUID = 5426727933309108423L;
    /** n: name, v: value */

    public String n;
    public String v;
}
