/*
 * Mutable result a badge source returns: a count plus an optional payload object.
 */
package air.com.wuba.bangbang.common.model.binder;

public class CheckerRespond {
	public int respondNumber;
	public Object respondObject;
}
