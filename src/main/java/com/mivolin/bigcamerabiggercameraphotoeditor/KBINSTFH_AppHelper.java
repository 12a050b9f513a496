/*
 * Static bitmap slots shared across screens; the sticker and background pickers fill bmpsticker
 * and bgbitmap.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.graphics.Bitmap;

public class KBINSTFH_AppHelper {
	public static Bitmap bg=null;
	public static Bitmap bgbitmap=null;
	public static Bitmap bmpsticker=null;
    public static Bitmap imgbitmap =null; 
}
