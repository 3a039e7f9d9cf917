package air.com.wuba.bangbang.common.model.newnotify;

/**
 * One notice sent through NewNotify: the key it was sent under, or the command, sub command, type
 * and marks of an IM push, with what it carries.
 */
public class NotifyEntity {
    /**
     * Fields start as "" and not null, so keys built from them never contain "null" and the empty
     * type check in sendNotify holds.
     */
    private String key = "";
    private String cmd = "";
    private String subcmd = "";
    private String type = "";
    private String otherMarks = "";
    private Object object;
    /**
     * NewNotify itself never sets data.
     */
    private Object data;

    public NotifyEntity() {
    }

    /**
     * Type and marks stay "" until set.
     */
    public NotifyEntity(String cmd, String subcmd) {
        this.cmd = cmd;
        this.subcmd = subcmd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public void setSubcmd(String subcmd) {
        this.subcmd = subcmd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherMarks() {
        return otherMarks;
    }

    public void setOtherMarks(String otherMarks) {
        this.otherMarks = otherMarks;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
