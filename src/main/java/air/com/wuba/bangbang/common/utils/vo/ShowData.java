package air.com.wuba.bangbang.common.utils.vo;

import java.io.Serializable;
import java.util.List;

/** One entry of a picker wheel: its label, its value, its position, and the entries of the next wheel. */
public class ShowData implements Serializable {
    /**
     * Serializable, so every mValue must be serializable too or writing the entry fails.
     */
    public int mPosition;
    public String mLabel;
    public Object mValue;
    public List<ShowData> mList;
}
