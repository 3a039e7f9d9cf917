package air.com.wuba.bangbang.common.model.model;

/** The model of web notices, registered as "web". */
public class WebModel {
}
