/*
 * Maps each MyPopWindowType to a new popup window for the given context; XIAOQU yields a
 * XiaoQuPopupWindow.
 */
package com.alvatix.utils.popup;

import android.content.Context;
import android.widget.PopupWindow;

public class MyPopupWindowFactory {

	public static enum MyPopWindowType{
		XIAOQU
	}
	
	public static PopupWindow getInstance(Context context , MyPopWindowType type){
		PopupWindow popupWindow = null;
		switch (type) {
		case XIAOQU:
			popupWindow = new XiaoQuPopupWindow(context);
			break;
		}
		return popupWindow;
	}
	
}
