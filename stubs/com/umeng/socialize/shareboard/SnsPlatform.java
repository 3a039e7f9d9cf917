/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.shareboard;

/** One entry of the share board; mKeyword is the keyword its button was added with. */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String showWord, String keyword) {
        this.mShowWord = showWord;
        this.mKeyword = keyword;
    }
}
