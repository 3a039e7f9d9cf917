package air.com.wuba.bangbang.common.model.orm;

/** One system message. */
public class SystemMsg implements java.io.Serializable {

    /**
     * Primary key: SystemMsgDao maps this field to column "id" with the key flag set. msgid is a
     * separate, ordinary column.
     */
    private Long id;
    private Long msgid;
    private String title;
    private String htmlmsg;
    /**
     * The numeric fields are boxed, so their getters can return null. Unboxing such a value into a
     * primitive throws NullPointerException.
     */
    private Long time;
    private Integer type;
    private Integer unread;
    /**
     * reserve1 to reserve3 are mapped as plain text columns at ordinals 7 to 9. This class gives
     * them no further meaning.
     */
    private String reserve1;
    private String reserve2;
    private String reserve3;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlmsg() {
        return htmlmsg;
    }

    public void setHtmlmsg(String htmlmsg) {
        this.htmlmsg = htmlmsg;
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
}
