package air.com.wuba.bangbang.main.wuba.my.bean;

import air.com.wuba.bangbang.base.IBaseBean;
import java.util.List;

/** The data-center detail rows: date, number, rate and whether it rose (stat 1). */
public class DataDetailBean extends IBaseBean {
    private List<StatDetailInfosBean> statDetailInfos;

    public List<StatDetailInfosBean> getStatDetailInfos() {
        return statDetailInfos;
    }

    public void setStatDetailInfos(List<StatDetailInfosBean> statDetailInfos) {
        this.statDetailInfos = statDetailInfos;
    }

    public static class StatDetailInfosBean extends IBaseBean {
        private String date;
        /**
         * num and rate are kept as text, as the answer sends them, and are not parsed here.
         */
        private String num;
        private String rate;
        /**
         * Only 1 means the number rose. An unset stat stays 0, which does not mean rose.
         */
        private int stat;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }
    }
}
