/*
 * Receives brush size and colour changes from DrawToolDialog as they happen.
 */
package com.km.fantasyframes.listener;

public interface DrawToolListener {

	void onBrushSizeChanged(int brushSize);

	void onColorChanged(int color);
}
