package com.belnotec.bean.sign;

/** Asks for a page of the user's sign-ins; unique 1 keeps one per village. */
public class GetHistoryRequest {
    private int mPageNum;
    private int mPageSize;
    /**
     * 1 keeps only one sign-in per village in the answer; it goes as field 3 of the history body.
     */
    private int unique;

    public int getmPageNum() { return mPageNum; }
    public void setmPageNum(int mPageNum) { this.mPageNum = mPageNum; }
    public int getmPageSize() { return mPageSize; }
    public void setmPageSize(int mPageSize) { this.mPageSize = mPageSize; }
    public int getUnique() { return unique; }
    public void setUnique(int unique) { this.unique = unique; }
}
