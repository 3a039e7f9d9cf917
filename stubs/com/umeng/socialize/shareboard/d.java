/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.shareboard;

/** One entry of the share board; aNN is the keyword its button was added with. */
public class d {
    public String aNN;
    public String showWord;

    public d(String showWord, String keyword) {
        this.showWord = showWord;
        this.aNN = keyword;
    }
}
