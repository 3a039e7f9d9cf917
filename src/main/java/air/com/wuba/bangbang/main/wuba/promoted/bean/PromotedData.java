/*
 * Models the promoted-listing data: a list of InfolistBean items, each with an id, title, post
 * date, state, visit count and a nested InfoTags holder of six int flags. PromotedFragment reads
 * getInfolist from presenter results. It also builds a PromotedData by hand from cached JSON, so
 * these field names must match both the incoming JSON and what JsonUtils.toJson writes to
 * preferences.
 */
package air.com.wuba.bangbang.main.wuba.promoted.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.List;

public class PromotedData extends IBaseBean {

    /**
     * May be null or empty; PromotedFragment treats both the same, as a page with no rows.
     */
    private List<InfolistBean> infolist;

    public List<InfolistBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfolistBean> infolist) {
        this.infolist = infolist;
    }

    public static class InfolistBean extends IBaseBean {

        /**
         * Appended unchanged to the detail URL when the item is clicked, e.g. id 123 gives the
         * tab's prefix followed by 123.
         */
        private long infoId;
        private InfoTags infoTags;
        /**
         * Kept as the raw string; nothing here parses it.
         */
        private String postDate;
        private int state;
        private String title;
        private int visitNum;

        public long getInfoId() {
            return infoId;
        }

        public void setInfoId(long infoId) {
            this.infoId = infoId;
        }

        public InfoTags getInfoTags() {
            return infoTags;
        }

        public void setInfoTags(InfoTags infoTags) {
            this.infoTags = infoTags;
        }

        public String getPostDate() {
            return postDate;
        }

        public void setPostDate(String postDate) {
            this.postDate = postDate;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVisitNum() {
            return visitNum;
        }

        public void setVisitNum(int visitNum) {
            this.visitNum = visitNum;
        }

        /**
         * Unlike the two enclosing classes, this does not extend IBaseBean; each flag is a plain
         * int whose values are not checked here.
         */
        public static class InfoTags  {

            private int isShelfup;
            private int isad;
            private int ishrg;
            private int ispromotion;
            private int istop;
            private int isvip;

            public int getIsShelfup() {
                return isShelfup;
            }

            public void setIsShelfup(int isShelfup) {
                this.isShelfup = isShelfup;
            }

            public int getIsad() {
                return isad;
            }

            public void setIsad(int isad) {
                this.isad = isad;
            }

            public int getIshrg() {
                return ishrg;
            }

            public void setIshrg(int ishrg) {
                this.ishrg = ishrg;
            }

            public int getIspromotion() {
                return ispromotion;
            }

            public void setIspromotion(int ispromotion) {
                this.ispromotion = ispromotion;
            }

            public int getIstop() {
                return istop;
            }

            public void setIstop(int istop) {
                this.istop = istop;
            }

            public int getIsvip() {
                return isvip;
            }

            public void setIsvip(int isvip) {
                this.isvip = isvip;
            }
        }
    }
}
