/*
 * AbstractBean subclass holding one text string behind a getter and setter.
 */
package com.dortefen.loginsdk.model;

public class UserUpdate extends AbstractBean {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
