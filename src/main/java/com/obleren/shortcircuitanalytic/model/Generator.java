/*
 * Generator element adding flaRating and impedance, which Element.getSCMVARating turns into
 * short-circuit MVA using the voltage inherited from the nearest source above. The setData
 * overloads fill its fields either from plain values or from another Generator.
 */
package com.obleren.shortcircuitanalytic.model;

import java.io.Serializable;

public class Generator extends Element implements Serializable {
		
	private static final long serialVersionUID = 5600325332476000001L;
	
	public int flaRating = 0;
	public int impedance = 0;	

	public Generator() {
	}
	
	/**
	 * setData sets the label again and also stores the given X/R ratio in the inherited xrRatio.
	 */
	public Generator(long id, long parentId, String label, int flaRating, int impedance, float xRRatio) {
		super(id, parentId, ElementType.GENERATOR, label);				
		setData(label, flaRating, impedance, xRRatio);
	}
	
	public Generator(Element other) {
		super(other);		
		// Needed a second time: the call from super(other) dispatches to this class's setData
		// before the = 0 initializers of flaRating and impedance run, and those initializers then
		// wipe what it copied.
		setData(other);
	}
	
	public void setData(String label, int flaRating, int impedance, float xRRatio) {
		this.label = label;
		this.flaRating = flaRating;
		this.impedance = impedance;
		this.xrRatio = xRRatio;
	}
	
	/**
	 * Overrides Element.setData. It copies nothing, not even the label, unless other is a
	 * Generator, and it never copies note.
	 */
	public void setData(Element other) {
		if(other instanceof Generator) {
			Generator otherGenerator = (Generator)other;
			this.label = otherGenerator.label;
			this.flaRating = otherGenerator.flaRating;
			this.impedance = otherGenerator.impedance;
			this.xrRatio = otherGenerator.xrRatio;									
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
		result = prime * result + flaRating;
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + impedance;
		result = prime * result
				+ ((label == null) ? 0 : label.hashCode());
		result = prime * result + (elementType != null ? elementType.hashCode() : 0);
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
		Generator other = (Generator) obj;
		if (flaRating != other.flaRating)
			return false;
		if (id != other.id)
			return false;
		if (impedance != other.impedance)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (elementType != other.elementType) return false;
		if (xrRatio != other.xrRatio)
			return false;				
		return true;
	}
}
