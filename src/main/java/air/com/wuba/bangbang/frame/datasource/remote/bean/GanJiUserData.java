/*
 * Holds a parsed listing payload: two lists of selector entries, each an id string and a name, and
 * a list of info entries, each with its own nested tag flags. Every type here is a plain
 * field-and-accessor holder extending IBaseBean with no logic of its own. Gson, used elsewhere
 * here to parse responses, binds JSON keys to field names rather than accessor names, so the field
 * spellings set the expected keys. A list or nested object stays null when its key is absent, and
 * int or long fields stay 0.
 */
package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.List;

public class GanJiUserData extends IBaseBean {

    /**
     * The two selector lists keep separate element types, Selector1Bean and Selector2Bean,
     * although both carry the same two fields.
     */
    private List<Selector1Bean> selector1;
    private List<Selector2Bean> selector2;
    /**
     * The field is spelled infolist in lower case, and since Gson binds by field name the JSON key
     * has to match that spelling exactly.
     */
    private List<InfoListBean> infolist;


    public List<InfoListBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfoListBean> infolist) {
        this.infolist = infolist;
    }



    public List<Selector1Bean> getSelector1() {
        return selector1;
    }

    public void setSelector1(List<Selector1Bean> selector1) {
        this.selector1 = selector1;
    }

    public List<Selector2Bean> getSelector2() {
        return selector2;
    }

    public void setSelector2(List<Selector2Bean> selector2) {
        this.selector2 = selector2;
    }


    /**
     * One listed post, made of a title, two links, date text, a visit count, a numeric state and a
     * tag object.
     */
    public static class InfoListBean extends IBaseBean {

        /**
         * The date is kept as raw text; no date parsing happens in this class.
         */
        private String postDate;
        private int visitNum;
        private String title;
        /**
         * infoId is a long, so ids beyond the int range are kept intact.
         */
        private long infoId;
        private String infoUrl;
        private String picUrl;
        private InfoTagsBean infoTags;
        /**
         * state is a bare int with no constants defined for it here, and it reads 0 when the key
         * is absent.
         */
        private int state;

        public String getPostDate() {
            return postDate;
        }

        public void setPostDate(String postDate) {
            this.postDate = postDate;
        }

        public int getVisitNum() {
            return visitNum;
        }

        public void setVisitNum(int visitNum) {
            this.visitNum = visitNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getInfoId() {
            return infoId;
        }

        public void setInfoId(long infoId) {
            this.infoId = infoId;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public InfoTagsBean getInfoTags() {
            return infoTags;
        }

        public void setInfoTags(InfoTagsBean infoTags) {
            this.infoTags = infoTags;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }


        /**
         * Six int flags, stored exactly as received with no check that each one is 0 or 1.
         */
        public static class InfoTagsBean extends IBaseBean {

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

    /**
     * getId and setId read and write the sel_idx field; Gson binds to field names, so the JSON key
     * is sel_idx, not id.
     */
    public static class Selector1Bean extends IBaseBean {

        private String sel_idx;
        private String name;

        public String getId() {
            return sel_idx;
        }

        public void setId(String sel_idx) {
            this.sel_idx = sel_idx;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Same shape as Selector1Bean but kept as its own type; its id accessors again wrap sel_idx.
     */
    public static class Selector2Bean extends IBaseBean {

        private String sel_idx;
        private String name;

        public String getId() {
            return sel_idx;
        }

        public void setId(String sel_idx) {
            this.sel_idx = sel_idx;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
