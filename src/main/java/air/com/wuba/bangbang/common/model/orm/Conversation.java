package air.com.wuba.bangbang.common.model.orm;

/** One entry of the message list: a chat partner or a kind of notice, with its latest text and unread count. */
public class Conversation {

    /**
     * Stays null until the bean is inserted; OrmDao then writes the new row id here. Field names
     * must stay equal to the names in ConversationDao.Properties, because fields are found by
     * name.
     */
    private Long id;
    private Long uid;
    private String title;
    private String content;
    private Long time;
    private Integer type;
    /**
     * Boxed, so a NULL column reads back as null rather than 0. Unboxing it without a check can
     * throw.
     */
    private Integer unread;
    private String reserve1;
    private String info;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
