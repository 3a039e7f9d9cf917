package air.com.wuba.bangbang.main.wuba.my.bean;

import air.com.wuba.bangbang.base.IBaseBean;
import java.util.List;

/** The data-center trend chart: one value per day. */
public class DataChartBean extends IBaseBean {
    private List<LineChartInfoListBean> lineChartInfoList;

    public List<LineChartInfoListBean> getLineChartInfoList() {
        return lineChartInfoList;
    }

    public void setLineChartInfoList(List<LineChartInfoListBean> lineChartInfoList) {
        this.lineChartInfoList = lineChartInfoList;
    }

    /**
     * One point of the chart. key and value stay the strings the answer gives; nothing here turns
     * them into numbers.
     */
    public static class LineChartInfoListBean extends IBaseBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
