package com.common.gmacs;

public final class R {
  public static final class string {
    public static final int wmdalite_get_device_id_url=0x7f090505;
    public static final int wmdalite_key=0x7f090506;
    public static final int wmdalite_network_error=0x7f090507;
    public static final int wmdalite_no_location=0x7f090508;
    public static final int wmdalite_permission_deny=0x7f090509;
    public static final int wmdalite_pull_auto_event_url=0x7f09050a;
    public static final int wmdalite_report_url=0x7f09050b;
  }
}
