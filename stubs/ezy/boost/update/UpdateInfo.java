/* Stand-in for the ezy.boost.update app updater (not served by Maven Central): only the members this app calls. */
package ezy.boost.update;

public class UpdateInfo {
    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
    public long size;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;
}
