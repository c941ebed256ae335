/*
 * Hands out a new PanelAnimator as the PanelDelegate on each call.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

public class PanelFactory {
	public static PanelDelegate create() {
		return new PanelAnimator();
	}
}
