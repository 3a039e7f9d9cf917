package air.com.wuba.bangbang.common.model.bean.user;

import org.json.JSONObject;

/** The job side of the signed-in user: the company, how complete its profile is, and its contact. */
public class JobUserInfo {

    private String companyname;
    private String companyper;
    private String createqy;
    private String createdJob;
    private String imageUrl;
    private String phone;
    private String contact;
    private boolean logo;
    private String userType;

    /** Reads the profile as the job server sends it, by the names of the fields. */
    public JobUserInfo(JSONObject json) {
        // optString without a fallback gives an empty string for a missing name, so these fields
        // are not null after parsing.
        companyname = json.optString("companyname");
        // A missing companyper reads as "0".
        companyper = json.optString("companyper", "0");
        createqy = json.optString("createqy");
        createdJob = json.optString("createdJob");
        // imageUrl is the one text field that is null when the name is missing.
        imageUrl = json.optString("imageUrl", null);
        phone = json.optString("phone");
        contact = json.optString("contact");
        // A missing logo reads as false.
        logo = json.optBoolean("logo");
        // A missing userType reads as the string "0", not a number.
        userType = json.optString("userType", "0");
    }

    public String getUserType() {
        return userType;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyper() {
        return companyper;
    }

    public void setCompanyper(String companyper) {
        this.companyper = companyper;
    }

    public String getCreateqy() {
        return createqy;
    }

    public void setCreateqy(String createqy) {
        this.createqy = createqy;
    }

    public String getCreatedJob() {
        return createdJob;
    }

    public void setCreatedJob(String createdJob) {
        this.createdJob = createdJob;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean getLogo() {
        return logo;
    }

    public void setLogo(boolean logo) {
        this.logo = logo;
    }
}
