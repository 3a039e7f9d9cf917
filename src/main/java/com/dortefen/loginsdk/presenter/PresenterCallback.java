/*
 * Empty marker interface; it declares no methods.
 */
package com.dortefen.loginsdk.presenter;

public interface PresenterCallback {
}
