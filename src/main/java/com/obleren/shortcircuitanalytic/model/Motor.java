/*
 * Holds a motor's data as an Element: the full constructor passes the MOTOR type and base fields
 * to the superclass, then fills the motor values through setData. The copy constructor pairs
 * super(source) with setData(source), so the motor values are copied only when the source is
 * itself a Motor. equals and hashCode use the same fields: id, label, element type, the three int
 * ratings and xrRatio. Neither note nor parentId takes part in either.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;

public class Motor extends Element implements Serializable {

	private static final long serialVersionUID = 5600325332476000010L;
	public int flaRating = 0;
	public int impedance = 0;
	public int motorType = 0;

	public Motor() {
		super();
	}

	public Motor(long id, long parentId, String label, int flaRating, int impedance, float xrRatio,
			int motorType, String note) {
		super(id, parentId, ElementType.MOTOR, label);
		this.setData(label, flaRating, impedance, xrRatio, motorType, note);
	}

	public Motor(Element source) {
		super(source);
		this.setData(source);
	}

	/**
	 * Overwrites label and note as well as the motor values, while id, parentId and element type
	 * stay as the constructor set them.
	 */
	public void setData(String label, int flaRating, int impedance, float xrRatio, int motorType, String note) {
		this.label = label;
		this.flaRating = flaRating;
		this.impedance = impedance;
		this.xrRatio = xrRatio;
		this.motorType = motorType;
		this.note = note;
	}

	public void setData(Element source) {
		// A source of any other Element type leaves these fields untouched, so flaRating,
		// impedance and motorType keep their zero defaults.
		if (source instanceof Motor) {
			Motor m = (Motor) source;
			this.label = m.label;
			this.flaRating = m.flaRating;
			this.impedance = m.impedance;
			this.xrRatio = m.xrRatio;
			this.motorType = m.motorType;
			this.note = m.note;
		}
	}

	@Override
	public ElementType getElementType() {
		return this.elementType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + flaRating;
		// Folds the 64-bit id into an int by XOR of its high and low halves. For example, id 5
		// gives 5, so with flaRating 10 the running result is 31*(31*1+10)+5 = 1276.
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + impedance;
		result = prime * result + motorType;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((elementType == null) ? 0 : elementType.hashCode());
		long temp;
		temp = Double.doubleToLongBits(xrRatio);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class rather than instanceof, so a Motor never equals an instance of
		// a subclass.
		if (getClass() != obj.getClass())
			return false;
		Motor other = (Motor) obj;
		if (flaRating != other.flaRating)
			return false;
		if (id != other.id)
			return false;
		if (impedance != other.impedance)
			return false;
		if (motorType != other.motorType)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (elementType != other.elementType)
			return false;
		if (xrRatio != other.xrRatio)
			return false;

		return true;
	}
}
