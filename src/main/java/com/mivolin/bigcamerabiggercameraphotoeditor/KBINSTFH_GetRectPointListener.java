/*
 * Callback that receives a width, a height and an X, Y point.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

public interface KBINSTFH_GetRectPointListener {
	void onGetPoints(int width, int height, float X, float Y);
}
