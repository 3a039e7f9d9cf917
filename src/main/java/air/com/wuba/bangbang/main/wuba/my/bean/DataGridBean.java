package air.com.wuba.bangbang.main.wuba.my.bean;

import air.com.wuba.bangbang.base.IBaseBean;
import java.util.List;

/** The data-center tiles: each label with its number and whether it is shown (status 1 shown, 2 hidden). */
public class DataGridBean extends IBaseBean {
    private List<LabelInfoListBean> labelInfoList;

    public List<LabelInfoListBean> getLabelInfoList() {
        return labelInfoList;
    }

    public void setLabelInfoList(List<LabelInfoListBean> labelInfoList) {
        this.labelInfoList = labelInfoList;
    }

    public static class LabelInfoListBean extends IBaseBean {
        /**
         * id is an int, and an unset id reads 0.
         */
        private int id;
        private String label;
        /**
         * Kept as text, so the number shows as sent, without formatting.
         */
        private String num;
        /**
         * 1 means shown and 2 means hidden. An unset status stays 0, which is neither.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
