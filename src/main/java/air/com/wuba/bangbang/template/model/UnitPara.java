package air.com.wuba.bangbang.template.model;

import java.io.Serializable;

/**
 * Map value type in TemplateModifyInfo.unitPara; id sits beside the n/t/v fields.
 */
public class UnitPara implements Serializable {
    private static final long serialVersionUID = -6738510276165475207L;
    /** n: name, t: type, v: value */

    public String id;
    public String n;
    public String t;
    public String v;

}
