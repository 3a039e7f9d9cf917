/*
 * Empty abstract base for the account beans; it declares no fields or methods.
 */
package com.dortefen.loginsdk.model;

public abstract class AbstractBean {
}
