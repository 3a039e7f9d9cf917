/*
 * Exposes a message's type code, writable subtype code and writable timestamp.
 */
package air.com.wuba.bangbang.job.interfaces;

public interface IJobMessageVO {

    public int getType();

    public int getSubType();

    public void setSubType(int subType);

    public long getTime();

    public void setTime(long time);

}
