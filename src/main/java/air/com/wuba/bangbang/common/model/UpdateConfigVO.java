package air.com.wuba.bangbang.common.model;

/**
 * One entry of the update config: for an industry (type), whether a forced update is on (enable 1),
 * the picture to show and the page to open.
 */
public class UpdateConfigVO {
    public int type;
    public int enable;
    public String image;
    public String url;
}
