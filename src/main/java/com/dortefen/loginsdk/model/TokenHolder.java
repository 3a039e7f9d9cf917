/*
 * Entity wrapping one private token string, with no accessors declared.
 */
package com.dortefen.loginsdk.model;

public class TokenHolder implements Entity {
    private String token;
}
