package air.com.wuba.bangbang.common.model.model;

/** The model of the user, registered as "user". */
public class UserModel {
}
