/*
 * Kinds of diagram element; Element.getTypeResId maps each to a display string.
 */
package com.obleren.shortcircuitanalytic.model;

public enum ElementType {
	UTILITY,
	MAIN_TRANSFORMER,
	TRANSFORMER,
	CABLE,
	MOTOR,
	ELECTRICAL_DEVICE,
	GENERATOR,
	LIGHTING
}
