/*
 * Shows a dialog for adding text. It fills size, face and colour spinners and pre-fills the last
 * stored text and the stored size and face positions. The colour spinner always starts at its
 * first entry. OK writes every choice to PreferenceUtil and then calls the activity's onTextAdded,
 * which reads those settings back. The activity must implement TextCallbacks, or the cast fails
 * when OK is pressed.
 */
package com.km.fantasyframes.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.km.fantasyframes.R;
import com.km.fantasyframes.bean.DrawConstants;
import com.km.fantasyframes.listener.TextCallbacks;

/**
 * Asks for a text, its font size, font face and colour; OK stores them through PreferenceUtil and
 * tells the activity's TextCallbacks.
 */
public class AddTextDialog {

	private Activity activity;

	public AddTextDialog(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_add_text, null);
		final EditText text = (EditText) view.findViewById(R.id.et_text);
		final Spinner size = spinner(view, R.id.sp_size, PreferenceUtil.FONT_SIZES,
				PreferenceUtil.getFontSizeSpinnerPosition(activity));
		final Spinner face = spinner(view, R.id.sp_face, PreferenceUtil.FONT_FACES,
				PreferenceUtil.getFontFaceSpinnerPosition(activity));
		// The colour is not restored from the preferences; it starts at position 0 each time.
		final Spinner color = spinner(view, R.id.sp_color, DrawConstants.COLOR_NAMES, 0);
		text.setText(PreferenceUtil.getName(activity));

		new AlertDialog.Builder(activity).setTitle("Add Text").setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All four values are stored before the callback runs. apply updates the
						// in-memory preferences at once, so onTextAdded sees the new values.
						PreferenceUtil.setName(activity, text.getText().toString());
						PreferenceUtil.setFontSizeSpinnerPosition(activity, size.getSelectedItemPosition());
						PreferenceUtil.setFontFaceSpinnerPosition(activity, face.getSelectedItemPosition());
						// The spinner holds colour names, and parseColor turns the chosen one into
						// an ARGB int. parseColor throws IllegalArgumentException on a name it
						// does not know.
						PreferenceUtil.setFontColor(activity,
								Color.parseColor((String) color.getSelectedItem()));
						((TextCallbacks) activity).onTextAdded();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/** Fills the spinner with items and selects position. */
	static Spinner spinner(View view, int id, String[] items, int position) {
		// Also used by DrawToolDialog. The position must be a valid index into items.
		Spinner spinner = (Spinner) view.findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(view.getContext(),
				android.R.layout.simple_spinner_dropdown_item, items));
		spinner.setSelection(position);
		return spinner;
	}
}
