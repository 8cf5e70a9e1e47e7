package com.obleren.shortcircuitanalytic.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners in insertion order. Duplicates are allowed, and such a listener is notified once
 * per add.
 */
class ListenerList<L> {
	/** The listener list. */
	private List<L> listenerList = new ArrayList<L>();


	/**
	 * Instantiates a new listener list.
	 */
	public ListenerList() {
	}

	public void add(L user) {
		listenerList.add(user);
	}

	public void fireEvent(FireHandler<L> handler) {
		// iterate over a copy so listeners may add or remove themselves while being notified
		List<L> copy = new ArrayList<L>(listenerList);
		for (L l : copy) {
			handler.fireEvent(l);
		}
	}

	public void remove(L user) {
		// Removes only the first matching entry when the listener was added more than once.
		listenerList.remove(user);
	}

	public List<L> getListenerList() {
		// Returns the live list, so changes made through it affect later notifications.
		return listenerList;
	}
	
	public static interface FireHandler<L> {

		void fireEvent(L l);
	}
}
