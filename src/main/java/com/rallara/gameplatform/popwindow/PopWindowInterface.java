package com.rallara.gameplatform.popwindow;

/**
 * The back and close buttons of a pop-up window (BasePopWindow calls them).
 */
public interface PopWindowInterface {
	void backbuttonclick();

	void closewindow();
}
