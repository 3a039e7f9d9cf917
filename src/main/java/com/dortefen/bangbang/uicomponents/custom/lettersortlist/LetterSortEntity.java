package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

/** One row of a letter sorted list: a content row (type 0) or a letter header (type 1). */
public class LetterSortEntity {

    /**
     * 0 means a content row and 1 a header. No other value has a meaning here.
     */
    private int type;
    private String header;
    private String content;
    private String firstLetter;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
