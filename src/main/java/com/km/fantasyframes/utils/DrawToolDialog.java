/*
 * Builds an AlertDialog with a brush-size SeekBar and a colour spinner. The context must implement
 * DrawToolListener, because the constructor casts it and fails there otherwise. The SeekBar runs
 * from 0 to MAX_BRUSH_SIZE and starts at the current size. The spinner starts on the entry whose
 * parsed colour equals the current one. No values are stored here; each change goes straight to
 * the listener.
 */
package com.km.fantasyframes.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.km.fantasyframes.R;
import com.km.fantasyframes.bean.DrawConstants;
import com.km.fantasyframes.listener.DrawToolListener;

/**
 * The brush size and colour of freehand drawing; each change is told at once to the context's
 * DrawToolListener.
 */
public class DrawToolDialog extends AlertDialog {

	public DrawToolDialog(Context context, int brushSize, int color) {
		super(context);
		final DrawToolListener listener = (DrawToolListener) context;
		View view = View.inflate(context, R.layout.dialog_draw_tool, null);
		setTitle("Draw");
		setView(view);

		SeekBar brush = (SeekBar) view.findViewById(R.id.sb_brush);
		brush.setMax(DrawConstants.MAX_BRUSH_SIZE);
		brush.setProgress(brushSize);
		// The listener is attached after setProgress, so the starting value is not reported back.
		brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reported on every change, whether or not the user made it, since fromUser is not
				// checked.
				listener.onBrushSizeChanged(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// The spinner starts on the current colour, so its first selection changes nothing.
		int current = 0;
		// The loop keeps the last matching entry, and position 0 is used when no name matches the
		// colour.
		for (int i = 0; i < DrawConstants.COLOR_NAMES.length; i++) {
			if (Color.parseColor(DrawConstants.COLOR_NAMES[i]) == color) {
				current = i;
			}
		}
		Spinner colors = AddTextDialog.spinner(view, R.id.sp_color, DrawConstants.COLOR_NAMES, current);
		colors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the same array the spinner was filled from, so the two stay
				// in step.
				listener.onColorChanged(Color.parseColor(DrawConstants.COLOR_NAMES[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
