/*
 * Member-less marker interface shared by the session, tag, token and account models.
 */
package com.dortefen.loginsdk.model;

public interface Entity {
}
