package com.norvarix.tigerreader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.norvarix.tigerreader.TigerApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader
{
	private static ImageLoader instance;

	public static ImageLoader getInstance()
	{
		if(instance == null)
			instance = new ImageLoader();

		return instance;
	}

	/**
	 * Keys are the WeakReference objects themselves, compared by identity, so lookups must find
	 * the ref through viewRefs first.
	 */
	private Map<WeakReference<View>, String> viewUrls;
	private List<WeakReference<View>> viewRefs;

	private ImageLoader()
	{
		viewUrls = Collections.synchronizedMap(new HashMap<WeakReference<View>, String>());
		viewRefs = Collections.synchronizedList(new ArrayList<WeakReference<View>>());

		Context context = TigerApplication.getInstance();
		// Disk cache lives under the app cache directory.
		File cacheDir = new File(context.getCacheDir(), "imgcachedir");
		if(!cacheDir.exists())
			cacheDir.mkdir();

		// Create global configuration and initialize ImageLoader with this config
		e_2 config = new e_2.a_2(context).a(ViewUtils.getScreenWidth(context),
				ViewUtils.getScreenHeight(context)).a(15).b(4).a().a(new com.c.a.a.a.a.b(cacheDir))
				.d(20971520).a(new com.c.a.a.a.b.c()).a(com.c.a.b.a.g.LIFO)
				.a(new com.c.a.a.b.a.c()).c(20971520).b();

		d_2.a().a(config);
	}

	private c_2 buildDisplayOptions(int resId)
	{
		c_2.a_2 displayOptions = new c_2.a_2();
		// A resId of 0 or less sets no placeholder resource.
		if(resId > 0)
			displayOptions.a(resId);

		displayOptions.a(true);
		displayOptions.b(true);
		displayOptions.c(true);
		displayOptions.a(Bitmap.Config.RGB_565);
		displayOptions.a(com.c.a.b.a.d.EXACTLY);

		return displayOptions.a();
	}

	/**
	 * Scans newest first, dropping entries whose view was collected, and stops at the first match.
	 */
	private synchronized void removeView(View v)
	{
		if(v != null)
		{
			for(int pos = viewRefs.size() - 1; pos >= 0; pos--)
			{
				WeakReference<View> ref = viewRefs.get(pos);
				View holder = ref.get();

				if(holder == null)
				{
					// Housekeeping.
					viewRefs.remove(pos);
					viewUrls.remove(ref);
				}
				else if(holder == v)
				{
					viewRefs.remove(pos);
					viewUrls.remove(ref);
					return;
				}
			}
		}
	}

	/**
	 * Ignores a null view or empty url. An existing entry for the view is removed so the new
	 * binding goes last.
	 */
	private synchronized void registerView(View v, String url)
	{
		if(v != null && !ViewUtils.isEmpty(url))
		{
			for(int pos = viewRefs.size() - 1; pos >= 0; pos--)
			{
				WeakReference<View> ref = viewRefs.get(pos);
				View holder = ref.get();

				if(holder == null)
				{
					// Housekeeping.
					viewRefs.remove(pos);
					viewUrls.remove(ref);
				}
				else if(holder == v)
				{
					// Force current view to the end...
					viewRefs.remove(pos);
					viewUrls.remove(ref);
					break;
				}
			}

			WeakReference<View> ref = new WeakReference<View>(v);
			viewRefs.add(ref);
			viewUrls.put(ref, url);
		}
	}

	/**
	 * Null when the view has no binding. Also purges collected entries.
	 */
	private synchronized String getBoundUrl(View v)
	{
		String r_value = null;
		if(v != null)
		{
			for(int pos = viewRefs.size() - 1; pos >= 0; pos--)
			{
				WeakReference<View> ref = viewRefs.get(pos);
				View holder = ref.get();

				if(holder == null)
				{
					// Housekeeping.
					viewRefs.remove(pos);
					viewUrls.remove(ref);
				}
				else if(holder == v)
				{
					r_value = viewUrls.get(ref);
					break;
				}
			}
		}

		return r_value;
	}

	/**
	 * An empty url unbinds the view and shows failureId. The same url already bound is not
	 * reloaded, so repeated calls for one view do not restart the load.
	 */
	public synchronized void displayImage(ImageView imageView, String url, int failureId)
	{
		if(imageView != null)
		{
			if(ViewUtils.isEmpty(url))
			{
				removeView(imageView);
				d_2.a().a(imageView);
				imageView.setImageResource(failureId);
			}
			else
			{
				String boundUrl = getBoundUrl(imageView);
				if(ViewUtils.isEmpty(boundUrl) || !boundUrl.equals(url))
				{
					d_2.a().a(imageView);
					registerView(imageView, url);
					d_2.a().a(url, imageView, buildDisplayOptions(failureId), null);
				}
			}
		}
	}
}
