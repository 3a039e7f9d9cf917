/*
 * Holds a user's post summary: two groups of counts (VipCntBean and StateCntBean) and a list of
 * post entries with nested tag flags. Every type is a plain holder extending IBaseBean. Values go
 * in through setters or reflective JSON binding and come back out through getters, with no derived
 * logic. Counts default to 0, and objects or lists default to null, when not set. The InfoListBean
 * here repeats the fields of GanJiUserData.InfoListBean plus params, but the two are unrelated
 * types and can't be assigned to each other.
 */
package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.List;

public class UserInfoData extends IBaseBean{

    /**
     * vipCnt and stateCnt are null until filled, so callers reading counts must check them before
     * calling their getters.
     */
    private VipCntBean vipCnt;
    private StateCntBean stateCnt;
    private List<InfoListBean> infolist;

    public StateCntBean getStateCnt() {
        return stateCnt;
    }

    public void setStateCnt(StateCntBean stateCnt) {
        this.stateCnt = stateCnt;
    }

    public VipCntBean getVipCnt() {
        return vipCnt;
    }

    public void setVipCnt(VipCntBean vipCnt) {
        this.vipCnt = vipCnt;
    }

    public List<InfoListBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfoListBean> infolist) {
        this.infolist = infolist;
    }

    /**
     * Two int counts, imcinfovip and imcinfonovip, each read straight back; no total is computed.
     */
    public static class VipCntBean extends IBaseBean {
        private int imcinfovip;

        public int getImcinfonovip() {
            return imcinfonovip;
        }

        public void setImcinfonovip(int imcinfonovip) {
            this.imcinfonovip = imcinfonovip;
        }

        public int getImcinfovip() {
            return imcinfovip;
        }

        public void setImcinfovip(int imcinfovip) {
            this.imcinfovip = imcinfovip;
        }

        /**
         * Declared after its accessors; field order has no effect in Java, so this field still
         * pairs with getImcinfonovip and setImcinfonovip.
         */
        private int imcinfonovip;

    }

    /**
     * Three independent int counts; nothing here checks that they add up to any total.
     */
    public static class StateCntBean extends IBaseBean {
        private int imcinfoxsz;
        private int imcinfoshz;
        private int imcinfoysc;

        public int getImcinfoxsz() {
            return imcinfoxsz;
        }

        public void setImcinfoxsz(int imcinfoxsz) {
            this.imcinfoxsz = imcinfoxsz;
        }

        public int getImcinfoshz() {
            return imcinfoshz;
        }

        public void setImcinfoshz(int imcinfoshz) {
            this.imcinfoshz = imcinfoshz;
        }

        public int getImcinfoysc() {
            return imcinfoysc;
        }

        public void setImcinfoysc(int imcinfoysc) {
            this.imcinfoysc = imcinfoysc;
        }

    }

    /**
     * Same post fields as GanJiUserData.InfoListBean plus params. Its InfoTagsBean is also a
     * separate nested type, so values can't be assigned across the two classes.
     */
    public static class InfoListBean extends IBaseBean {

        /**
         * A long id leaves room for values past the int range.
         */
        private long infoId;
        private int state;
        private String infoUrl;
        private int visitNum;
        private String title;
        private String picUrl;
        private InfoTagsBean infoTags;
        private String postDate;
        /**
         * params is opaque text here; nothing in this class parses it.
         */
        private String params;

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public long getInfoId() {
            return infoId;
        }

        public void setInfoId(long infoId) {
            this.infoId = infoId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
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

        public String getPostDate() {
            return postDate;
        }

        public void setPostDate(String postDate) {
            this.postDate = postDate;
        }

        /**
         * Six int flags, stored as received with no range check.
         */
        public static class InfoTagsBean extends IBaseBean{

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

            /**
             * Renders isad, ishrg, ispromotion, istop and isvip as name=value pairs inside
             * InfoTagsBean{...}, which makes it handy for log lines.
             */
            @Override
            public String toString() {
                return "InfoTagsBean{" +
                        "isad=" + isad +
                        ", ishrg=" + ishrg +
                        ", ispromotion=" + ispromotion +
                        ", istop=" + istop +
                        ", isvip=" + isvip +
                        '}';
            }
        }
    }
}
