package air.com.wuba.bangbang.frame.bean;

import java.util.List;

/** The part-time job categories: one level. */
public class PartRecruitCategoryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A single category with no children.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
