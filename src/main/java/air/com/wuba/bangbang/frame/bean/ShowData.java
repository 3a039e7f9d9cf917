package air.com.wuba.bangbang.frame.bean;

import java.util.List;

/** One entry of a picker wheel: its label, its position, and the entries of the next wheel. */
public class ShowData {
    /**
     * Index of this entry within its own wheel.
     */
    public int mPosition;
    public String mLabel;
    public List<ShowData> mList;
}
