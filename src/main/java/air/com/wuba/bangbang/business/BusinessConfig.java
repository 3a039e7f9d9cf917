/*
 * Holds the endpoint address that serves the business description text.
 */
package air.com.wuba.bangbang.business;

public class BusinessConfig {

    public static final String GET_BUSINESS_DESCRIPTION_TXT="http://web.appsite.example/business/detailtext";
}
