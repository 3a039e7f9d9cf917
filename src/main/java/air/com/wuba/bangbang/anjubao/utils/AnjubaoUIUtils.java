package air.com.wuba.bangbang.anjubao.utils;

public class AnjubaoUIUtils {
}
