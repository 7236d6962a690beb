package com.km.fantasyframes.listener;

import com.km.fantasyframes.utils.TextObject;

/**
 * AddTextDialog casts its activity to this, so that activity must implement it.
 */
public interface TextCallbacks {

	/** The text settings in PreferenceUtil hold a new text to add. */
	void onTextAdded();

	void onTextRemoved(TextObject textObject);
}
