/*
 * Serializable value holder that ties a picture's name to an index for its URL and to a
 * ColorMatrix with its own index, so a chosen color effect can travel with the picture. Each field
 * has a plain getter and setter, and toString lists all four, using ColorMatrix's own string form.
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.voo;

import android.graphics.ColorMatrix;

import java.io.Serializable;

public class PictureData implements Serializable {
	private static final long serialVersionUID = 2386717797309477123L;
	private String name;
	private int urlIndex;
	private ColorMatrix matrix;
	private int matrixIndex;

	public PictureData(String name, int urlIndex, ColorMatrix matrix,
			int matrixIndex) {
		super();
		this.name = name;
		this.urlIndex = urlIndex;
		this.matrix = matrix;
		this.matrixIndex = matrixIndex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUrlIndex() {
		return urlIndex;
	}

	public void setUrlIndex(int urlIndex) {
		this.urlIndex = urlIndex;
	}

	public ColorMatrix getMatrix() {
		return matrix;
	}

	public void setMatrix(ColorMatrix matrix) {
		this.matrix = matrix;
	}

	public int getMatrixIndex() {
		return matrixIndex;
	}

	public void setMatrixIndex(int matrixIndex) {
		this.matrixIndex = matrixIndex;
	}

	@Override
	public String toString() {
		return "PictureData [name=" + name + ", urlIndex=" + urlIndex
				+ ", matrix=" + matrix + ", matrixIndex=" + matrixIndex + "]";
	}
	
}
