/*
 * Declares a callback through which a selected position index is reported to a listener.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.listener;

public interface CategoryIndexListener {

    void onIndexChanged(int index);
}
