/*
 * Notified at the start and end of a flip's second half: the front pair for direction 0 or above,
 * the back pair for negative directions.
 */
package com.dortefen.loginsdk.login.anim;

public interface FlipCallback {
    void onFrontStart();
    void onBackStart();
    void onFrontEnd();
    void onBackEnd();
}
