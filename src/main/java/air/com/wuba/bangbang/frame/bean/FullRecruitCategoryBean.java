package air.com.wuba.bangbang.frame.bean;

import java.util.List;

/** The full-time job categories: two levels, with the list's version. */
public class FullRecruitCategoryBean {
    private String version;
    private List<CategoryBean> data;

    public String getVersion() {
        return version;
    }

    public List<CategoryBean> getData() {
        return data;
    }

    /**
     * A top-level category. Its children form the second level and have no children of their own.
     */
    public static class CategoryBean {
        private int id;
        private String name;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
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
}
