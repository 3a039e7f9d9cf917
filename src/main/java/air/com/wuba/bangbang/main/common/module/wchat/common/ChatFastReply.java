package air.com.wuba.bangbang.main.common.module.wchat.common;

import air.com.wuba.bangbang.base.IBaseBean;

/** A quick reply of the chat screen; type "normal" or "job" picks the list it belongs to. */
public class ChatFastReply extends IBaseBean {
    /**
     * A boxed Long, so it stays null when the answer carries no id. Check for null before unboxing
     * it.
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
