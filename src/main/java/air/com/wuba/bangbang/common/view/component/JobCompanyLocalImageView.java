package air.com.wuba.bangbang.common.view.component;

/**
 * The picture viewer of the company page: the same as the one of post publishing.
 */
public class JobCompanyLocalImageView extends CarLocalImageView {
}
