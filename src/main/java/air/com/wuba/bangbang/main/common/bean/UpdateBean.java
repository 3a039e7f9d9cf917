package air.com.wuba.bangbang.main.common.bean;

/** The update server's answer: the newest version, where to fetch it and whether it is forced ("1"). */
public class UpdateBean {
    /**
     * versionCode is the number to compare; version is only the text shown.
     */
    private int versionCode;
    private String version;
    private String content;
    private String address;
    private String md5;
    private long size;
    /**
     * Forced only for "1"; test with "1".equals(...) so a null value counts as not forced.
     */
    private String isForcedToUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIsForcedToUpdate() {
        return isForcedToUpdate;
    }

    public void setIsForcedToUpdate(String isForcedToUpdate) {
        this.isForcedToUpdate = isForcedToUpdate;
    }
}
