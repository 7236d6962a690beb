/*
 * Holds a mutable x and y pair, whose setters let BGFrameLoader rescale slot centres in place.
 */
package com.km.fantasyframes.framework;

/**
 * The centre of one photo slot.
 */
public class Cordinate {

	private float cX, cY;

	public Cordinate(float cX, float cY) {
		this.cX = cX;
		this.cY = cY;
	}

	public float getcX() {
		return cX;
	}

	public void setcX(float cX) {
		this.cX = cX;
	}

	public float getcY() {
		return cY;
	}

	public void setcY(float cY) {
		this.cY = cY;
	}
}
