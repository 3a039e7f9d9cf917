package air.com.wuba.bangbang.common.model.orm;

/** One picture the user uploaded. */
public class ImageAssistant {

    /**
     * OrmDao builds this bean through the implicit no-argument constructor. Adding only a
     * constructor with parameters makes every read throw.
     */
    private Long id;
    private Long uid;
    private String img;
    private String md5;
    private Integer status;
    private Long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
