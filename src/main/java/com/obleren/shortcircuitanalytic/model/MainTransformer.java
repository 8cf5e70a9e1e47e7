/*
 * Main transformer element whose secondaryVoltage is the load-side voltage reported for it and for
 * descendants with no closer source. In Element, kvaRating over impedance gives its short-circuit
 * MVA. primaryScmva is stored, copied and compared along with the other ratings.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;

public class MainTransformer extends Element implements Serializable {
		
	private static final long serialVersionUID = 5600325332476000005L;
	public int kvaRating = 0;
	public int secondaryVoltage = 0;
	public int impedance = 0;
	public float primaryScmva = 0;

	public MainTransformer() {
	}
	
	/**
	 * setData takes primaryScmva second, before kvaRating, unlike this constructor's order.
	 */
	public MainTransformer(long id, long parentId, String label, int kvaRating, int secondaryVoltage, int impedance, float xRRatio, float primaryScmva) {
		super(id, parentId, ElementType.MAIN_TRANSFORMER, label);				
		setData(label, primaryScmva, kvaRating, secondaryVoltage, impedance, xRRatio);
	}
	
	public MainTransformer(Element other) {
		super(other);		
		// Repeated after super(other) because the field initializers run after that call and reset
		// the values its dispatched setData copied.
		setData(other);
	}
	
	public void setData(String label, float primaryScmva, int kvaRating, int secondaryVoltage, int impedance, float xRRatio) {
		this.label = label;
		this.kvaRating = kvaRating;
		this.secondaryVoltage = secondaryVoltage;
		this.impedance = impedance;
		this.xrRatio = xRRatio;
		this.primaryScmva = primaryScmva;
	}
		
	/**
	 * Acts only when other is a MainTransformer; note, position and parentId are left as they are.
	 */
	public void setData(Element other) {
		if(other instanceof MainTransformer) {
			MainTransformer otherTransformer = (MainTransformer)other;
			this.label = otherTransformer.label;
			this.kvaRating = otherTransformer.kvaRating;
			this.secondaryVoltage = otherTransformer.secondaryVoltage;
			this.impedance = otherTransformer.impedance;
			this.xrRatio = otherTransformer.xrRatio;
			this.primaryScmva = otherTransformer.primaryScmva;									
		}
	}
	
	@Override
	public ElementType getElementType() {
		return elementType;
	}	
	
	@Override 
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + impedance;
		result = prime * result + kvaRating;
		result = prime * result
				+ ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ Float.floatToIntBits(primaryScmva);
		result = prime * result + secondaryVoltage;
		result = prime * result
				+ (elementType != null ? elementType.hashCode() : 0);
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
		MainTransformer other = (MainTransformer) obj;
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
		if (Float.floatToIntBits(primaryScmva) != Float
				.floatToIntBits(other.primaryScmva))
			return false;
		if (secondaryVoltage != other.secondaryVoltage)
			return false;
		if (elementType != other.elementType) return false;
		if (xrRatio != other.xrRatio)
			return false;
		return true;
	}
}
