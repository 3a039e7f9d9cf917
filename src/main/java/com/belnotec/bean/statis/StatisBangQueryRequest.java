package com.belnotec.bean.statis;

/** Asks for the team's message of the given kind for an industry. */
public class StatisBangQueryRequest {
    /**
     * Fixed at construction; industryId may be set later and stays 0 until then.
     */
    private final int type;
    private int industryId;

    public StatisBangQueryRequest(int type) { this.type = type; }

    public int getType() { return type; }
    public int getIndustryId() { return industryId; }
    public void setIndustryId(int industryId) { this.industryId = industryId; }
}
