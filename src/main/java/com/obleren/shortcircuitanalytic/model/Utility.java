/*
 * Holds a utility source's voltage, scmva and scCurrent plus the shared Element fields, under the
 * UTILITY type. Values arrive through the full constructor or setData, or are copied from another
 * Utility by the copy constructor. equals and hashCode agree on id, label, element type, voltage
 * and the three float values. parentId does not take part in either.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;

public class Utility extends Element implements Serializable {

	private static final long serialVersionUID = 5600325332476000020L;
	/**
	 * These fields have no initializer, so they start at 0 until setData or a copy fills them.
	 */
	public int voltage;
	public float scCurrent;
	public float scmva;

	public Utility() {
		super();
	}

	/**
	 * The argument order (voltage, xrRatio, scmva, scCurrent) differs from the field order, and
	 * setData uses the same order, so callers must match it positionally.
	 */
	public Utility(long id, long parentId, String label, int voltage, float xrRatio, float scmva, float scCurrent) {
		super(id, parentId, ElementType.UTILITY, label);
		this.setData(label, voltage, xrRatio, scmva, scCurrent);
	}

	public Utility(Element source) {
		super(source);
		this.setData(source);
	}

	public void setData(String label, int voltage, float xrRatio, float scmva, float scCurrent) {
		this.label = label;
		this.voltage = voltage;
		this.xrRatio = xrRatio;
		this.scmva = scmva;
		this.scCurrent = scCurrent;
	}

	public void setData(Element source) {
		// A source that is not a Utility is ignored, leaving voltage, scmva and scCurrent at 0.
		if (source instanceof Utility) {
			Utility u = (Utility) source;
			this.label = u.label;
			this.voltage = u.voltage;
			this.xrRatio = u.xrRatio;
			this.scmva = u.scmva;
			this.scCurrent = u.scCurrent;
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
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		// scCurrent and scmva enter the hash through their raw float bits, while xrRatio below
		// goes through its widened double bits.
		result = prime * result + Float.floatToIntBits(scCurrent);
		result = prime * result + Float.floatToIntBits(scmva);
		result = prime * result + ((elementType == null) ? 0 : elementType.hashCode());
		result = prime * result + voltage;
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
		if (getClass() != obj.getClass())
			return false;
		Utility other = (Utility) obj;
		if (id != other.id)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		// Comparing bits rather than values makes two NaN values equal and tells 0.0f apart from
		// -0.0f, matching how hashCode treats these fields.
		if (Float.floatToIntBits(scCurrent) != Float.floatToIntBits(other.scCurrent))
			return false;
		if (Float.floatToIntBits(scmva) != Float.floatToIntBits(other.scmva))
			return false;
		if (elementType != other.elementType)
			return false;
		if (voltage != other.voltage)
			return false;
		if (xrRatio != other.xrRatio)
			return false;

		return true;
	}
}
