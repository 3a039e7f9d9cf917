package air.com.wuba.bangbang.business.proxy;
public class BusinessProductDelegate {
}
