package air.com.wuba.bangbang.common.model.orm;

/** One quick reply of the chat screen. */
public class ChatFastReply {

    /**
     * The key column (ChatFastReplyDao.Properties.Id); a Long, so a reply can be left without one.
     */
    private Long id;
    private String content;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
