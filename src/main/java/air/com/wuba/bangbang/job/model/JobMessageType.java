/*
 * Integer codes for message categories, list-button kinds and subtypes within a category; the
 * groups reuse values (3 is both ZHINENG_TUIJIAN and SUBTYPE_APPLY), so a code has meaning only
 * with the field it came from.
 */
package air.com.wuba.bangbang.job.model;

public class JobMessageType {

    public final static int ASSISTANT = 0;
    public static final int SYSTEM_MESSAGE = 1;
    public static final int CHAT = 4;
    public static final int SHANG_HU_TUI_JIAN = 8;
    public static final int ZUJI = 2;
    public static final int ZHINENG_TUIJIAN = 3;
    public static final int CHECK_PHONE = 21;
    public static final int ZP_MESSAGE = 6;

    /**
     * Button codes start at 101, above the largest category code 21, so they cannot collide with
     * categories.
     */
    public final static int JOB_BUTTON = 101;
    public static final int RE_GET_LIST_BUTTON = 102;
    public static final int ROB_TALENT = 103;

    // 大类下面的子类
    public static final int SUBTYPE_APPLY = 3;
    public static final int SUBTYPE_DOWNLOAD = 2;
    public static final int SUBTYPE_PRIVILEGE = 1;
    public static final int SUBTYPE_TALENTED_PERSON = 0;
    public static final int SUBTYPE_CONSIGN = 4;
    public static final int SUBTYPE_CHECK_PHONE_WITH_PHONE = 5;// 有手机的校验条
    public static final int SUBTYPE_CHECK_PHONE_NO_PHONE = 6;// 无手机的校验条

}
