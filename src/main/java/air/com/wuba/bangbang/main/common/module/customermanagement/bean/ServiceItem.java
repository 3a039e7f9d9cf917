package air.com.wuba.bangbang.main.common.module.customermanagement.bean;

/** One entry of the service grid: its icon and its title. */
public class ServiceItem {
    /**
     * Both fields are final, so an entry is fixed once built.
     */
    private final int img;
    private final String title;

    public ServiceItem(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
