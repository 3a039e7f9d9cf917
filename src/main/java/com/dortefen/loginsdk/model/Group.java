/*
 * A list of Entity items that also carries three strings: type, infoCode and infoText. Because the
 * list is itself an Entity, one group can hold other groups.
 */
package com.dortefen.loginsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class Group<T extends Entity> extends ArrayList<T> implements Entity,Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String infoCode; 
	private String infoText;


	public Group() {
		super();
	}
	/**
	 * The new list gets the collection's elements in its iteration order. type, infoCode and
	 * infoText start as null.
	 */
	public Group(Collection<T> collection) {
		super(collection);
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public String getInfoCode() {
		return infoCode;
	}
	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}
	public String getInfoText() {
		return infoText;
	}
	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}
	
}
