/*
 * Prints AppConfig.VERSION_NAME to standard output when run as a standalone program.
 */
package air.com.wuba.bangbang;

public class GetVersionCode {
	
	public static void main(String[] args) {
		System.out.println(AppConfig.VERSION_NAME);
	}

}
