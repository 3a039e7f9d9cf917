package air.com.wuba.bangbang.common.model.orm;

/** One chat message or footprint notice. */
public class Message {

    /**
     * Null until the bean is inserted; OrmDao then writes the row id here. Every field name must
     * stay equal to its Property name in MessageDao, since fields are found by name with
     * getDeclaredField.
     */
    private Long id;
    private Long msgid;
    private Long fromuid;
    private Long touid;
    /**
     * Case matters: the lookup uses "fromName" exactly.
     */
    private String fromName;
    private String text;
    private String content;
    private Long time;
    private Integer type;
    private Integer unread;
    private Integer status;
    /**
     * Stored as INTEGER 1 or 0. A nonzero value reads back as true, and a NULL column as null.
     */
    private Boolean send;
    /**
     * The spelling must match the Property name "isrecrived". It is stored the same way as send.
     */
    private Boolean isrecrived;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String path;
    /**
     * Boxed Integer kept as INTEGER; a NULL column reads back as null, not 0.
     */
    private Integer audiotime;
    private String md5;
    private String searchkey;
    private String filterparams;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgid() {
        return msgid;
    }

    public void setMsgid(Long msgid) {
        this.msgid = msgid;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
    }

    public Long getTouid() {
        return touid;
    }

    public void setTouid(Long touid) {
        this.touid = touid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getSend() {
        return send;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }

    public Boolean getIsrecrived() {
        return isrecrived;
    }

    public void setIsrecrived(Boolean isrecrived) {
        this.isrecrived = isrecrived;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(Integer audiotime) {
        this.audiotime = audiotime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public String getFilterparams() {
        return filterparams;
    }

    public void setFilterparams(String filterparams) {
        this.filterparams = filterparams;
    }
}
