/*
 * Keeps a named diagram as a flat list of elements; the tree shape lives only in each element's
 * parentId, which names another element's id. Every query scans that list. getElementById is the
 * base lookup, and getAllElementAncestors climbs parent links through it. Offspring, leaves and
 * parent sets are rebuilt from those scans on each call, so their cost grows with list size times
 * depth. Query methods carry @JsonIgnore so Jackson does not treat them as properties.
 */
package com.obleren.shortcircuitanalytic.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Diagram implements Serializable {
	private static final long serialVersionUID = -4103176262997647420L;
	/**
	 * Stays -1 until assigned; transient, so Java serialization does not write it.
	 */
	public transient long id = -1;
	public String name;
	public float zoomFactor = 1.0f;
	/**
	 * Apart from getNextId, the queries below iterate this list directly and need it non-null.
	 */
	public List<Element> elements = new ArrayList<Element>();
	public String dateCreated;
	public String dateModified;
	public int version = 1;
	
	public Diagram() {
	}
	
	public Diagram(long id, String name, List<Element> elements, float zoomFactor, int version) {
		this.id = id;
		this.name = name;		
		this.elements = elements;
		this.zoomFactor = zoomFactor;
		this.version = version;
	}
	
	@JsonIgnore
	public long getNextId() {
		long nextId = -1;
		if(elements != null && elements.size() > 0) {
			for(Element element : elements) {
				if(element.id > nextId) { 
					nextId = element.id;
				}
			}
		}
		return nextId + 1;
	}
	
	@JsonIgnore
	public Element getElementById(long id) {
		for(Element element : elements) {
			if(element.id == id) {
				return element;
			}
		}
		
		return null;
	}
	
	@JsonIgnore
	public List<Element> getElementByLabel(String label) {
		List<Element> results = new ArrayList<Element>();
		
		for(Element element : elements) {
			if(element.label.equals(label)) {
				results.add(element);
			}
		}
		
		return results;
	}
	
	@JsonIgnore
	public List<Element> getElementDirectChildren(long id) {
		List<Element> results = new ArrayList<Element>();
		
		for(Element element : elements) {
			if(element.parentId == id) {
				results.add(element);
			}
		}
		
		return results;
	}
	
	@JsonIgnore
	public List<Element> getAllParents() {
		List<Element> parents = new ArrayList<Element>();
		for(Element element : elements) {
			// An element counts as a parent once any element names it in parentId; this rescans
			// the whole list for each element.
			if(getElementDirectChildren(element.id).size() != 0) {
				parents.add(element);
			}
		}
		return parents;
	}
	
	@JsonIgnore
	public List<Element> getAllElementAncestors(Element element) {
		List<Element> results = new ArrayList<Element>();
		
		Element parentElement = getElementById(element.parentId);
		
		if(parentElement != null) { 
			results.add(parentElement);
			results.addAll(getAllElementAncestors(parentElement));
		}
		
		return results;		
	}
	
	@JsonIgnore
	public List<Element> getAllElementOffsprings(Element element) {
		List<Element> results = new ArrayList<Element>();
		
		// Keeps every element whose ancestor chain contains the given id, so descendants at all
		// depths come back in list order, not tree order.
		for(Element elementToCheck : this.elements) {
			List<Element> ancestors = getAllElementAncestors(elementToCheck);
			for(Element ancestor : ancestors) {
				if(ancestor.id == element.id) {
					results.add(elementToCheck);
					break;
				}
			}
		}
		
		return results;
	}
	
	@JsonIgnore
	public List<Element> getElementSiblings(Element element) {
		List<Element> results = new ArrayList<Element>();
		
		for(Element elementToCheck : elements) {
			// Matches on shared parentId, so top-level elements with parentId -1 are all siblings
			// of one another.
			if(elementToCheck.parentId == element.parentId && elementToCheck.id != element.id) {
				results.add(elementToCheck);
			}
		}
		
		return results;		
	}
	
	@JsonIgnore
	public boolean doesElementContainChildren(Element element) {
		for(Element elementToCheck : elements) {
			if(elementToCheck.parentId == element.id) {
				return true;
			}
		}
		
		return false;
	}
	
	@JsonIgnore
	public List<Element> getLeafParentsList(Element mainElement, List<Element> list) {
		// Collects the distinct parents of the listed elements in first-seen order. contains
		// relies on Element.equals, and any missing parents end up as a single null entry.
		List<Element> parents = new ArrayList<Element>();
		for(Element element : list) {
			Element parentElement = getElementById(element.parentId);
			if(!parents.contains(parentElement)) {
				parents.add(parentElement);
			}
		}
		return parents;
	}	
	
	@JsonIgnore
	public List<Element> getElementLeaves(Element element) {
		// Leaves are offspring that no element names as parent; an element with no children
		// returns an empty list, not itself.
		List<Element> offsprings = getAllElementOffsprings(element);
		List<Element> leaves = new ArrayList<Element>();
		for(Element offspring : offsprings) {
			if(!this.doesElementContainChildren(offspring)) {
				leaves.add(offspring);
			}
		}
		return leaves;
	}
	
	@Override
	@JsonIgnore
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality cover id, name, elements, version and zoomFactor, but not the date
		// strings. Element equality includes xrRatio, so a cable computing its X/R ratio changes
		// the diagram's hash.
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((elements == null) ? 0 : elements.hashCode());
		result = prime * result + version;
		result = prime * result + Float.floatToIntBits(zoomFactor);
		return result;
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Diagram other = (Diagram) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (elements == null) {
			if (other.elements != null)
				return false;
		} else if (!elements.equals(other.elements))
			return false;
		if (version != other.version)
			return false;
		if (Float.floatToIntBits(zoomFactor) != Float
				.floatToIntBits(other.zoomFactor))
			return false;
		return true;
	}

	public String toString() {
		return name;
	}
}
