/*
 * Holds the VIP-related fields of a response: two token strings, a privilege int, a list of
 * product groups and a flag object whose keys are numeric strings. Gson maps JSON keys onto the
 * fields, using @SerializedName where it is present to fix the key, while the accessors follow
 * their own naming. Everything here is plain storage read back through getters, with no logic.
 */
package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *    desc   : vip信息
 * </pre>
 */
public class VipData extends IBaseBean {

    /**
     * The JSON key imToken lands in imTokenX, and the accessors follow the field name, so they are
     * getImTokenX and setImTokenX.
     */
    @SerializedName("imToken")
    private String imTokenX;
    /**
     * The annotation repeats the field name, so binding is the same as it would be without it; the
     * accessor X suffix (getPpuX and setPpuX) plays no part in what Gson does.
     */
    @SerializedName("ppu")
    private String ppu;
    private PostFlagBean postFlag;
    /**
     * Has no annotation, so the key is privilege; it stays 0 when absent.
     */
    private int privilege;

    public String getImTokenX() {
        return imTokenX;
    }

    public void setImTokenX(String imTokenX) {
        this.imTokenX = imTokenX;
    }

    public String getPpuX() {
        return ppu;
    }

    public void setPpuX(String ppu) {
        this.ppu = ppu;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    /**
     * Declared below the accessors above. The key vipProductId fills vipProductIdX.
     */
    @SerializedName("vipProductId")
    private List<VipProductIdBean> vipProductIdX;

    public List<VipProductIdBean> getVipProductIdX() {
        return vipProductIdX;
    }

    public void setVipProductIdX(List<VipProductIdBean> vipProductIdX) {
        this.vipProductIdX = vipProductIdX;
    }

    public PostFlagBean getPostFlag() {
        return postFlag;
    }

    public void setPostFlag(PostFlagBean postFlag) {
        this.postFlag = postFlag;
    }

    /**
     * One product group: a type id and its list of product ids. The ids are boxed Integer values,
     * so list entries may be null if the JSON holds nulls.
     */
    public static class VipProductIdBean extends IBaseBean {

        private int productTypeId;
        private List<Integer> productId;

        public int getProductTypeId() {
            return productTypeId;
        }

        public void setProductTypeId(int productTypeId) {
            this.productTypeId = productTypeId;
        }

        public List<Integer> getProductId() {
            return productId;
        }

        public void setProductId(List<Integer> productId) {
            this.productId = productId;
        }
    }

    public static class PostFlagBean extends IBaseBean{
        @SerializedName("1001")
        private String _$1001;
        @SerializedName("1002")
        private String _$1002;
        @SerializedName("1003")
        private String _$1003;
        @SerializedName("1004")
        private String _$1004;
        @SerializedName("1005")
        private String _$1005;
        @SerializedName("1006")
        private String _$1006;
        @SerializedName("1007")
        private String _$1007;
        @SerializedName("1008")
        private String _$1008;
        @SerializedName("1009")
        private String _$1009;

        public String get_$1001() {
            return _$1001;
        }

        public void set_$1001(String _$1001) {
            this._$1001 = _$1001;
        }

        public String get_$1002() {
            return _$1002;
        }

        public void set_$1002(String _$1002) {
            this._$1002 = _$1002;
        }

        public String get_$1003() {
            return _$1003;
        }

        public void set_$1003(String _$1003) {
            this._$1003 = _$1003;
        }

        public String get_$1004() {
            return _$1004;
        }

        public void set_$1004(String _$1004) {
            this._$1004 = _$1004;
        }

        public String get_$1005() {
            return _$1005;
        }

        public void set_$1005(String _$1005) {
            this._$1005 = _$1005;
        }

        public String get_$1006() {
            return _$1006;
        }

        public void set_$1006(String _$1006) {
            this._$1006 = _$1006;
        }

        public String get_$1007() {
            return _$1007;
        }

        public void set_$1007(String _$1007) {
            this._$1007 = _$1007;
        }

        public String get_$1008() {
            return _$1008;
        }

        public void set_$1008(String _$1008) {
            this._$1008 = _$1008;
        }

        public String get_$1009() {
            return _$1009;
        }

        public void set_$1009(String _$1009) {
            this._$1009 = _$1009;
        }
    }
}
