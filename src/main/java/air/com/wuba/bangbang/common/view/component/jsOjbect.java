package air.com.wuba.bangbang.common.view.component;

/**
 * The object a page calls as window.bangbangMApplication: executeCmd(json) runs one command.
 */
interface jsOjbect {
	/**
	 * One command per call, as JSON text.
	 */
	void executeCmd(String jsonStr);
}
