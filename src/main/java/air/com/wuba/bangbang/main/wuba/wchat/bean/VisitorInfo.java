package air.com.wuba.bangbang.main.wuba.wchat.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.List;

/** The visit records of the user's posts, as the footprint call answers them. */
public class VisitorInfo extends IBaseBean {
    /**
     * There is no setter, so callers only read this list. It stays null unless it is filled when
     * the answer is parsed.
     */
    private List<VisitorListBean> resultList;

    public List<VisitorListBean> getResultList() {
        return resultList;
    }
}
