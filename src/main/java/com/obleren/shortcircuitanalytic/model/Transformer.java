/*
 * Holds a transformer's kvaRating, secondaryVoltage, impedance and xrRatio on top of the shared
 * Element fields. The full constructor passes the TRANSFORMER type to the superclass and sets the
 * values through setData. The copy constructor copies the base fields via super, and copies the
 * transformer values only when the source is a Transformer. equals and hashCode cover id, label,
 * element type and these four values, but not parentId.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;

public class Transformer extends Element implements Serializable {

	private static final long serialVersionUID = 5600325332476000015L;
	public int kvaRating = 0;
	public int secondaryVoltage = 0;
	public int impedance = 0;

	public Transformer() {
		super();
	}

	public Transformer(long id, long parentId, String label, int kvaRating, int secondaryVoltage,
			int impedance, float xrRatio) {
		super(id, parentId, ElementType.TRANSFORMER, label);
		this.setData(label, kvaRating, secondaryVoltage, impedance, xrRatio);
	}

	public Transformer(Element source) {
		super(source);
		this.setData(source);
	}

	/**
	 * Replaces label and the four transformer values in one call; id, parentId and element type
	 * are left as they were.
	 */
	public void setData(String label, int kvaRating, int secondaryVoltage, int impedance, float xrRatio) {
		this.label = label;
		this.kvaRating = kvaRating;
		this.secondaryVoltage = secondaryVoltage;
		this.impedance = impedance;
		this.xrRatio = xrRatio;
	}

	public void setData(Element source) {
		// A source of another type is ignored, so kvaRating, secondaryVoltage and impedance stay
		// at 0.
		if (source instanceof Transformer) {
			Transformer t = (Transformer) source;
			this.label = t.label;
			this.kvaRating = t.kvaRating;
			this.secondaryVoltage = t.secondaryVoltage;
			this.impedance = t.impedance;
			this.xrRatio = t.xrRatio;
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
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + impedance;
		result = prime * result + kvaRating;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + secondaryVoltage;
		result = prime * result + ((elementType == null) ? 0 : elementType.hashCode());
		long temp;
		// The float xrRatio is widened to double and its 64 bits are folded into an int, the same
		// way id is folded above.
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
		// Requires the exact class rather than instanceof, so an instance of a subclass never
		// equals a Transformer, even when its fields match.
		if (getClass() != obj.getClass())
			return false;
		Transformer other = (Transformer) obj;
		if (id != other.id)
			return false;
		if (impedance != other.impedance)
			return false;
		if (kvaRating != other.kvaRating)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (secondaryVoltage != other.secondaryVoltage)
			return false;
		if (elementType != other.elementType)
			return false;
		if (xrRatio != other.xrRatio)
			return false;

		return true;
	}
}
