package air.com.wuba.bangbang.common.model.orm;

/** One recommended customer of the message list. */
public class ClientRecommend {

    /**
     * All fields are boxed, so an unset unread is null; callers must check for null before
     * comparing it, as ConversationService does for its own counts.
     */
    private Long id;
    private Long fromuid;
    private String showname;
    private String title;
    private Long time;
    private Integer unread;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }
}
