/*
 * Holds a message as an ordered list of elements, remembers whether any non-text element was ever
 * added, and converts to and from a JSON array of per-element arrays. Both addAll overloads insert
 * through the two add overrides, so the emoji flag stays in step with every insertion, and
 * toString joins each element's text into one builder.
 */
package com.valnezo.store.visible.messaging;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * API of DTStoreMessage. Subclass of {@link ArrayList}.
 */
public class DTStoreMessage extends ArrayList<DTStoreMessageElement> {
	/**
	 * @see ArrayList#ArrayList()
	 */
	public DTStoreMessage() {
		super();
	}

	/**
	 * @see ArrayList#ArrayList(int)
	 */
	public DTStoreMessage(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public boolean add(DTStoreMessageElement e) {
		// Any type other than TEXT sets the flag; nothing in this class sets it back to false.
		if (e.type != DTStoreMessageElement.Type.TEXT) {
			mContainsEmoji = true;
		}
		return super.add(e);
	}

	@Override
	public void add(int index, DTStoreMessageElement element) {
		if (element.type != DTStoreMessageElement.Type.TEXT) {
			mContainsEmoji = true;
		}
		super.add(index, element);
	}

	@Override
	public boolean addAll(Collection<? extends DTStoreMessageElement> c) {
		int added = c.size();
		ensureCapacity(size() + added);
		for (DTStoreMessageElement e : c) {
			add(e);
		}
		return added != 0;
	}

	@Override
	public boolean addAll(int index, Collection<? extends DTStoreMessageElement> c) {
		int added = c.size();
		ensureCapacity(size() + added);
		int i = 0;
		for (DTStoreMessageElement e : c) {
			// Offsetting by i keeps the collection's order: inserting [a, b] at 2 puts a at 2 and
			// b at 3.
			add(i + index, e);
			i++;
		}
		return added != 0;
	}

	public static DTStoreMessage fromJSONArray(JSONArray array) {
		if (array == null) {
			return null;
		}

		try {
			// Elements that parse to null are skipped, so the result can be shorter than the
			// array; any JSONException discards the whole message and returns null.
			DTStoreMessage msg = new DTStoreMessage(array.length());
			for (int i = 0; i < array.length(); i++) {
				DTStoreMessageElement elem = DTStoreMessageElement.fromJSONArray(array.getJSONArray(i));
				if (elem != null) {
					msg.add(elem);
				}
			}
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray toJSONArray() {
		JSONArray array = new JSONArray();
		for (DTStoreMessageElement e : this) {
			array.put(e.toJSONArray());
		}
		return array;
	}

	public boolean containsEmoji() {
		return mContainsEmoji;
	}

	@Override
	public String toString() {
		StringBuilder messageBuilder = new StringBuilder();
		for (DTStoreMessageElement elem : this) {
			elem.toString(messageBuilder);
		}
		return messageBuilder.toString();
	}

	private boolean mContainsEmoji = false;
}
