package com.dortefen.bangbang.uicomponents.filterentities;

/** An option of a filter: its id, the name shown, and the letter it sorts under. */
public class BaseFilterEntity {

    private String mId;
    private String mName;
    private String sortLetter;

    public BaseFilterEntity() {
    }

    public BaseFilterEntity(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String id) {
        mId = id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    /**
     * getName and getmName read one field, as setName and setmName write it.
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String letter) {
        sortLetter = letter;
    }

    /**
     * Same as setSortLetter; both names write sortLetter.
     */
    public void setSortLetters(String letter) {
        sortLetter = letter;
    }
}
