package air.com.wuba.bangbang.common.model.orm;

/** One resume that reached the user. */
public class JobResumeItem {

    /**
     * Null before insert; the row id after. Names must match JobResumeItemDao.Properties exactly,
     * since OrmDao finds each field by that name.
     */
    private Long id;
    /**
     * The CREATE statement quotes every column name, so a column can be called key.
     */
    private String key;
    private Long resumeid;
    private Long ruserid;
    private String name;
    private String sex;
    /**
     * Boxed, so a NULL age reads back as null rather than 0.
     */
    private Integer age;
    private String phone;
    private String educational;
    private String experience;
    private String applyposition;
    private String currentposition;
    private String business;
    private String url;
    private Integer type;
    /**
     * Stored as INTEGER 1 or 0. Any nonzero value reads back as true, and a NULL column as null,
     * so callers should not unbox this without a check.
     */
    private Boolean isread;
    /**
     * Same storage as isread: 1 or 0 in an INTEGER column, null when the column is NULL.
     */
    private Boolean isdel;
    /**
     * Long, so it is kept as INTEGER and sorts numerically.
     */
    private Long sorttime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getResumeid() {
        return resumeid;
    }

    public void setResumeid(Long resumeid) {
        this.resumeid = resumeid;
    }

    public Long getRuserid() {
        return ruserid;
    }

    public void setRuserid(Long ruserid) {
        this.ruserid = ruserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getApplyposition() {
        return applyposition;
    }

    public void setApplyposition(String applyposition) {
        this.applyposition = applyposition;
    }

    public String getCurrentposition() {
        return currentposition;
    }

    public void setCurrentposition(String currentposition) {
        this.currentposition = currentposition;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsread() {
        return isread;
    }

    public void setIsread(Boolean isread) {
        this.isread = isread;
    }

    public Boolean getIsdel() {
        return isdel;
    }

    public void setIsdel(Boolean isdel) {
        this.isdel = isdel;
    }

    public Long getSorttime() {
        return sorttime;
    }

    public void setSorttime(Long sorttime) {
        this.sorttime = sorttime;
    }
}
