/*
 * Click listener whose handler does nothing, so a click on its view has no effect.
 */
package com.norvarix.tigerreader.listeners;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener
{
	@Override
    public void onClick(View v)
    {
        // Do nothing!
    }
}
