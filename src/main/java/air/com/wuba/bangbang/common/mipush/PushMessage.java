/*
 * A Serializable subclass of MiPushMessage, passed between components in a Bundle under KEY.
 */
package air.com.wuba.bangbang.common.mipush;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

public class PushMessage extends MiPushMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String KEY="pushmessage";

}
