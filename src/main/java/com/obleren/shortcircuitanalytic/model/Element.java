/*
 * Base node of a short-circuit diagram: id and parentId link it into the tree kept by Diagram, and
 * Jackson writes a class_type name so the matching subclass is rebuilt on read. Load-side voltage
 * is found by climbing parents to the nearest transformer or utility. That voltage feeds the
 * subclass-specific short-circuit MVA and cable X/R formulas, whose results are memoized in
 * fields. Drawing goes through DiagramCallbacks, which must be set first. Sprite creation and line
 * disposal are posted to the engine's update thread, while label refreshes run on the caller's
 * thread.
 */
package com.obleren.shortcircuitanalytic.model;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.definition.DiagramCallbacks;
import com.obleren.shortcircuitanalytic.graphics.ElementSprite;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.primitive.Line;
import org.andengine.util.color.Color;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include= JsonTypeInfo.As.PROPERTY, property="class_type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = Utility.class, name = "utility"),
    @JsonSubTypes.Type(value = Cable.class, name = "cable"),
    @JsonSubTypes.Type(value = MainTransformer.class, name = "main_transformer"),
    @JsonSubTypes.Type(value = Transformer.class, name = "transformer"),
    @JsonSubTypes.Type(value = Generator.class, name = "generator"),
    @JsonSubTypes.Type(value = Motor.class, name = "motor")
})
public class Element implements Serializable {
	
	private static final long serialVersionUID = -1056165814584236521L;

	public long id;
	
	// -1 marks a top-level element; Diagram.getNextId never issues a negative id.
	public long parentId = -1;
	
	public ElementType elementType;

	public String label;	
		
	public String note;
	
	public float x;

	public float y;

	public Element() {
	}

	public Element(long id, long parentId, ElementType elementType, String label) {	
		this.id = id;
		this.parentId = parentId;
		this.elementType = elementType;
		this.label = label;		
	}
	
	public Element(long id, long parentId, ElementType elementType, String label, String note) {	
		this.id = id;
		this.parentId = parentId;
		this.elementType = elementType;
		this.label = label;
		this.note = note;
	}
	
	// Copies identity and type but not x, y or cached ratings. setData is virtual, so a subclass's
	// override runs here, before that subclass's own field initializers.
	public Element(Element other) {
		this.id = other.id;
		this.parentId = other.parentId;
		this.elementType = other.elementType;
		setData(other);	
	}
	
	public void setData(Element other) {
		this.label = other.label;
		this.note = other.note;				
	}
	
	// Transient, so it must be set again after loading, before drawSprite or the connection-line
	// methods are called.
	private transient DiagramCallbacks diagramCallbacks;
	
	public transient ElementSprite sprite;
	
	public void setDiagramCallbacks(DiagramCallbacks diagramCallbacks) {
		this.diagramCallbacks = diagramCallbacks;
	}
	
	public ElementType getElementType() {
		return elementType;
	}
	
	public int getLoadSideVoltage(Diagram diagram) {
		// Transformers report secondaryVoltage and utilities their voltage. Any other element
		// takes its parent's result, so a cable under a 480 V transformer returns 480, and a chain
		// with no source above it returns 0.
		int voltage = 0;
		
		if(this instanceof MainTransformer) {
			voltage = ((MainTransformer)this).secondaryVoltage;
		} else if(this instanceof Transformer) {
			voltage = ((Transformer)this).secondaryVoltage;
		} else if(this instanceof Utility) {
			voltage = ((Utility)this).voltage;
		} else {
			Element parent = diagram.getElementById(this.parentId);
			if(parent != null) {
				voltage = parent.getLoadSideVoltage(diagram);
			}
		}
		
		return voltage;		
	}

	
	// Zero means not yet computed: getSCMVARating recomputes on each call while the result is 0.
	// setSCMVARating sets the flag to pin any value, including 0.
	private transient double SCMVARatingCache = 0;
	public transient boolean SCMVARatingUseCache = false;	
	
	public double xrRatio = 0;
	public transient boolean xrRatingUseCache = false;	
		
	public double getXRRating(Diagram diagram) {
		// A value set through setXRRating always wins, even 0.
		if(xrRatingUseCache) {
			return xrRatio;
		}
		if(this.xrRatio == 0 && this instanceof Cable && !xrRatingUseCache) {
			Cable cable = ((Cable)this);				
			// Resistance and reactance share the lengthFt / 3280 factor, so it cancels in the
			// ratio. The result is stored in xrRatio, so later calls return it without
			// recomputing; a zero length gives 0/0, which is NaN and stays stored.
			double resistance = cable.getTableResistancePer1000Feet(getLoadSideVoltage(diagram)) * cable.lengthFt / 3280;
			double reactance = cable.getTableReactancePer1000Feet(getLoadSideVoltage(diagram)) * cable.lengthFt / 3280;
			this.xrRatio = reactance / resistance;
		}
		return xrRatio;
	}
	
	public void setXRRating(float xrRating) {	
		xrRatingUseCache = true;
		this.xrRatio = xrRating;
	}	
	
	public static int getTypeResId(ElementType elementType) {	
		// Covers all eight ElementType constants, so 0 is reached only if the enum gains one; a
		// null type throws from the switch.
		switch(elementType) {
		case CABLE:
			return R.string.cable;
		case ELECTRICAL_DEVICE:
			return R.string.electrical_device;
		case GENERATOR:
			return R.string.generator;
		case LIGHTING:
			return R.string.lighting;
		case MAIN_TRANSFORMER:
			return R.string.main_transformer;
		case MOTOR:
			return R.string.motor;
		case TRANSFORMER:
			return R.string.transformer;
		case UTILITY:
			return R.string.utility;
		}		
		
		return 0;
	}

	public double getSCMVARating(Diagram diagram) {
		if(SCMVARatingUseCache) {
			return SCMVARatingCache;
		}
		if(SCMVARatingCache == 0) {
			if(this instanceof Cable) {
				Cable cable = ((Cable)this);				
				double resistance = cable.getTableResistancePer1000Feet(getLoadSideVoltage(diagram)) * cable.lengthFt / 3280;
				double reactance = cable.getTableReactancePer1000Feet(getLoadSideVoltage(diagram)) * cable.lengthFt / 3280;
				// Impedance is sqrt(R² + X²), and MVA is V² × 1e-6 / Z times the parallel count:
				// 480 V with Z 0.01 gives 230400 × 1e-6 / 0.01 = 23.04 per run.
				double impedance = Math.pow((resistance * resistance) + (reactance * reactance), .5);
				int voltage = getLoadSideVoltage(diagram);
				SCMVARatingCache = (double) voltage * voltage * .000001 / impedance * cable.noInParallel;
			} else if(this instanceof MainTransformer) { 
				MainTransformer transformer = ((MainTransformer)this);
				// kvaRating / impedance / 10, so 1000 kVA at impedance 5 gives 20; an impedance of
				// 0 gives Infinity through the float division.
				SCMVARatingCache =  transformer.kvaRating / (float)transformer.impedance / 10;
			} else if(this instanceof Transformer) { 
				Transformer transformer = ((Transformer)this);
				SCMVARatingCache =  transformer.kvaRating / (double)transformer.impedance / 10;
			} else if(this instanceof Utility) {
				Utility utility = ((Utility)this);
				if(utility.scmva != 0) {
					SCMVARatingCache = utility.scmva;
				} else {
					// sqrt(3) taken as 1.73; kA times volts / 1000: 10 kA at 480 V gives about 8.3
					// MVA.
					SCMVARatingCache = (utility.scCurrent * 1.73 * getLoadSideVoltage(diagram) * .001);
				}
			} else if(this instanceof Generator) { 
				Generator generator = ((Generator)this);
				// flaRating × 1.73 × V × 1e-6 / impedance × 100, so 1000 at 480 V with impedance
				// 10 gives 8.304.
				SCMVARatingCache =  generator.flaRating * 1.73 * getLoadSideVoltage(diagram) * .000001f / generator.impedance * 100;
			} else if(this instanceof Motor) { 					
				Motor motor = ((Motor)this);
				SCMVARatingCache =  motor.flaRating * 1.73 * getLoadSideVoltage(diagram) * .000001 / motor.impedance * 100.0;				
			} else if (elementType == ElementType.ELECTRICAL_DEVICE) {
				// A device with children gets a very large value and a childless one gets 0.
				if(diagram.doesElementContainChildren(this)) {
					SCMVARatingCache = 10000000000.0f;
				} else {
					SCMVARatingCache = 0;
				}
			} else {
				SCMVARatingCache = 0;
			}
		}
		return SCMVARatingCache;
	}
	
	public void setSCMVARating(double scmvaRating) {
		SCMVARatingUseCache = true;
		SCMVARatingCache = scmvaRating;
	}
	
	public void drawSprite() {
		// Sprite creation is deferred to the update thread, so sprite stays null until the posted
		// Runnable runs. Lines to the parent and children are drawn only after it exists.
		if(sprite == null) {
			final Element context = this;
			diagramCallbacks.getSimpleBaseGameActivity().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					sprite = new ElementSprite(x, y, diagramCallbacks.getScene(), diagramCallbacks.getTexture(elementType), diagramCallbacks.getVertexBufferObjectManager(), diagramCallbacks, context);
					updateParentLine();	
					updateConnectionLines();
				}				
			});						
		} else {
			// With an existing sprite, the label is refreshed and the parent's lines are redrawn
			// at once on the caller's thread.
			sprite.updateLabel();
			updateParentLine();
		}    	
	}
	
	private void updateParentLine() {
		Element parentElement = diagramCallbacks.getElement(parentId);
		// The parent redraws all its child lines, which is how this element's incoming line gets
		// placed.
		if(parentElement != null && parentElement.sprite != null && sprite != null) {
			diagramCallbacks.updateConnectionLines(parentElement.id);
		}
	}
	
	public transient List<Line> lines = new ArrayList<Line>();
	
	public void removeConnectionLines() {  
		if(lines != null && lines.size() > 0) {
			for(final Line line : lines) {
				// Each line is detached and disposed on the update thread. The Runnable captures
				// the line itself, so replacing the list right away below does not lose it.
				diagramCallbacks.getSimpleBaseGameActivity().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						diagramCallbacks.getScene().detachChild(line);
						line.dispose();
					}				
				});						
			}
		}
		lines = new ArrayList<Line>();
	}
	
	public void updateConnectionLines() {    
		removeConnectionLines();
		List<Element> children = diagramCallbacks.getElementDirectChildren(this.id);
		for(Element child : children) {
			if(this.sprite != null && child.sprite != null) {
				// Runs from the bottom centre of this sprite to the top centre of the child, 3
				// wide; children without a sprite yet get no line.
				final Line line = new Line(this.sprite.getX() + this.sprite.getWidth() / 2, this.sprite.getY() + this.sprite.getHeight(), child.sprite.getX() + child.sprite.getWidth() / 2, child.sprite.getY(), 3, diagramCallbacks.getVertexBufferObjectManager());
				line.setColor(Color.BLACK);
				diagramCallbacks.getScene().attachChild(line);
				lines.add(line);
			}
		}
	}
	
	@Override 
	public int hashCode() {
		// Covers type, id, label, note, parentId, x, y and xrRatio, but not sprite, lines or the
		// MVA cache. Moving an element or computing its X/R ratio changes its hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + (elementType == null ? 0 : elementType.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result
				+ ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((note == null) ? 0 : note.hashCode());
		result = prime * result + (int) (parentId ^ (parentId >>> 32));
		result = prime * result
				+ Float.floatToIntBits(x);
		long temp;
		temp = Double.doubleToLongBits(xrRatio);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ Float.floatToIntBits(y);
		return result;
	}

	@Override 
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Element other = (Element) obj;
		if (elementType != other.elementType) return false;
		if (id != other.id) return false;
		if (label == null) {
			if (other.label != null) return false;
		} else if (!label.equals(other.label)) return false;
		if (note == null) {
			if (other.note != null) return false;
		} else if (!note.equals(other.note)) return false;
		if (parentId != other.parentId) return false;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) return false;		
		if (Double.doubleToLongBits(xrRatio) != Double.doubleToLongBits(other.xrRatio)) return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) return false;
		return true;
	}
}
