package air.com.wuba.bangbang.common.model.model;

/** The model of the user's files, registered as "file". */
public class FileModel {
}
