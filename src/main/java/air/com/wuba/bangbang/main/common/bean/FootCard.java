/*
 * A plain data holder with one nested record of fields that callers set and read through getters
 * and setters. Neither class validates, converts or cross-checks anything, and both extend
 * IBaseBean. Until a setter runs, every String field is null and the two numeric fields are 0. The
 * nested class's toString is the only member that reads all of its fields together.
 */
package air.com.wuba.bangbang.main.common.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/**
 * Outer wrapper whose whole state is one nested record. getFootPrintResultVo returns null until
 * setFootPrintResultVo has been called.
 */
public class FootCard extends IBaseBean {

    /**
     * Holds the single nested record. It is stored by reference, so a caller that changes the bean
     * after setting it also changes what this wrapper returns.
     */
    private FootPrintResultVoBean footPrintResultVo;

    public FootPrintResultVoBean getFootPrintResultVo() {
        return footPrintResultVo;
    }

    public void setFootPrintResultVo(FootPrintResultVoBean footPrintResultVo) {
        this.footPrintResultVo = footPrintResultVo;
    }

    /**
     * Flat record of customer fields, view-target fields and category/city ids. Every field is a
     * String except lastView (long) and viewCnt (int), so callers must parse or compare text
     * themselves.
     */
    public static class FootPrintResultVoBean extends IBaseBean {

        private String custId;
        private String viewInfoPostDate;
        private String custNickName;
        private String viewInfoId;
        private String viewInfoUrl;
        /**
         * isOnline and isViewed are kept as text, not booleans, so a check must compare the
         * string. An unset value is null, not "false".
         */
        private String isOnline;
        private String viewInfoTitle;
        /**
         * lastViewTime (String) and lastView (long) are separate fields. No setter keeps them in
         * step, so one can be updated without the other.
         */
        private String lastViewTime;
        private String isViewed;
        private long lastView;
        private String custName;
        private String custGender;
        /**
         * Defaults to 0 when the source never sets it, so 0 cannot be told apart from "not
         * provided".
         */
        private int viewCnt;
        private String custAvatar;
        /**
         * rootCateId, cateId and cityId are held as Strings, like the other ids, with no format
         * check.
         */
        private String rootCateId;
        private String cateId;
        private String cityId;

        public String getRootCateId() {
            return rootCateId;
        }

        public void setRootCateId(String rootCateId) {
            this.rootCateId = rootCateId;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getViewInfoPostDate() {
            return viewInfoPostDate;
        }

        public void setViewInfoPostDate(String viewInfoPostDate) {
            this.viewInfoPostDate = viewInfoPostDate;
        }

        public String getCustNickName() {
            return custNickName;
        }

        public void setCustNickName(String custNickName) {
            this.custNickName = custNickName;
        }

        public String getViewInfoId() {
            return viewInfoId;
        }

        public void setViewInfoId(String viewInfoId) {
            this.viewInfoId = viewInfoId;
        }

        public String getViewInfoUrl() {
            return viewInfoUrl;
        }

        public void setViewInfoUrl(String viewInfoUrl) {
            this.viewInfoUrl = viewInfoUrl;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getViewInfoTitle() {
            return viewInfoTitle;
        }

        public void setViewInfoTitle(String viewInfoTitle) {
            this.viewInfoTitle = viewInfoTitle;
        }

        public String getLastViewTime() {
            return lastViewTime;
        }

        public void setLastViewTime(String lastViewTime) {
            this.lastViewTime = lastViewTime;
        }

        public String getIsViewed() {
            return isViewed;
        }

        public void setIsViewed(String isViewed) {
            this.isViewed = isViewed;
        }

        public long getLastView() {
            return lastView;
        }

        public void setLastView(long lastView) {
            this.lastView = lastView;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getCustGender() {
            return custGender;
        }

        public void setCustGender(String custGender) {
            this.custGender = custGender;
        }

        public int getViewCnt() {
            return viewCnt;
        }

        public void setViewCnt(int viewCnt) {
            this.viewCnt = viewCnt;
        }

        public String getCustAvatar() {
            return custAvatar;
        }

        public void setCustAvatar(String custAvatar) {
            this.custAvatar = custAvatar;
        }

        /**
         * Prints every field in declaration-like order: each String field wrapped in single
         * quotes, lastView and viewCnt without them. Null values print as text, so an unset custId
         * shows as custId='null'.
         */
        @Override
        public String toString() {
            return "FootPrintResultVoBean{" +
                    "custId='" + custId + '\'' +
                    ", viewInfoPostDate='" + viewInfoPostDate + '\'' +
                    ", custNickName='" + custNickName + '\'' +
                    ", viewInfoId='" + viewInfoId + '\'' +
                    ", viewInfoUrl='" + viewInfoUrl + '\'' +
                    ", isOnline='" + isOnline + '\'' +
                    ", viewInfoTitle='" + viewInfoTitle + '\'' +
                    ", lastViewTime='" + lastViewTime + '\'' +
                    ", isViewed='" + isViewed + '\'' +
                    ", lastView=" + lastView +
                    ", custName='" + custName + '\'' +
                    ", custGender='" + custGender + '\'' +
                    ", viewCnt=" + viewCnt +
                    ", custAvatar='" + custAvatar + '\'' +
                    ", rootCateId='" + rootCateId + '\'' +
                    ", cateId='" + cateId + '\'' +
                    ", cityId='" + cityId + '\'' +
                    '}';
        }
    }
}
