/*
 * Static helpers for screen measurements, unit conversion, text sizing, network state, hiding the
 * keyboard and screen brightness. Each one reads from the Context, Activity or Paint passed in.
 */
package com.norvarix.tigerreader.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils
{
	public static float spToPx(Context context, float sp)
	{
		// scaledDensity includes the user's font scale. For example, a scale of 2.0 turns 14 sp
		// into 28 px.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return sp * scale;
	}
	
	public static float measureTextHeight(Paint paint, String str)
	{
		Path path = new Path();
		RectF bounds = new RectF();
		// Measures the outline of the glyphs actually drawn, not the font metrics. Lowercase text
		// without ascenders therefore measures shorter than capitals at the same size.
		paint.getTextPath(str, 0, str.length(), 0, 0, path);
		path.computeBounds(bounds, true);
		return Math.abs(bounds.bottom - bounds.top);
	}
	
	public static float measureTextWidth(Paint paint, String str)
	{
		return paint.measureText(str);
	}
	
	// Calculate maximum text size, in pixels, to fit the provided text into the view box.
	public static float fitTextSize(Paint paint, String message, float maxWidth, float maxHeight)
	{
		// Grows the size from 5 in steps of 1 until the width or height no longer fits strictly,
		// then returns the last size that fit. For example, if sizes 5 to 12 fit but 13 does not,
		// it returns 12. If even 5 fails, it returns 4. The paint is left set to the first size
		// that failed.
		float increment = 1.0f;
        float startSize = 5f;
        float incrementalSize = startSize;
        float r_value = startSize;
        
        while (true)
        {
        	paint.setTextSize(incrementalSize);
        	if(measureTextWidth(paint, message) < maxWidth && measureTextHeight(paint, message) < maxHeight)
        	{
        		r_value = incrementalSize;
        		incrementalSize += increment;
        	}
        	else
        	{
        		r_value = incrementalSize - increment;
        		break;
        	}
        }
        
		return r_value;
	}
	
	public static int dpToPx(Context context, int dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// The cast truncates: for example, 3 dp at density 1.5 is 4.5, which gives 4 px.
		return (int)(dp * scale);
	}
	
	@SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context)
	{
        return getDisplayMetrics(context).widthPixels;
    }
	
	@SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context)
	{
		return getDisplayMetrics(context).heightPixels;
	}

	@SuppressWarnings("deprecation")
    public static DisplayMetrics getDisplayMetrics(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
	}
	
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as disconnected.
		return ni != null && ni.isConnected();
	}
	
	public static void hideKeyboard(Activity activity)
	{
		// Does nothing when no view has focus, because that view's window token is needed.
		if(activity != null && activity.getCurrentFocus() != null)
		{
			InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputManager != null)
				inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}
	
	public static float getScreenBrightness(Context context)
    {
        float r_value = 0.8f;
        
        try
        {
            // The setting is stored as 0 to 255 and scaled to 0 to 1; for example, 204 gives 0.8.
            // If the setting is missing, the method returns 0.8.
            r_value = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return r_value;
    }
}
