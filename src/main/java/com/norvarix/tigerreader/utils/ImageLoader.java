/*
 * Wraps the Universal Image Loader library as a lazily created singleton. The constructor sets up
 * the library's global loader with a disk cache under the app cache directory and a weak memory
 * cache. displayImage then loads URLs into ImageViews. The class remembers the last URL given to
 * each view, using a list of weak references and a map keyed by those same references. A repeated
 * call with the same URL for the same view is therefore skipped. Entries whose views were
 * garbage-collected are dropped during each scan.
 */
package com.norvarix.tigerreader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
	 * Keyed by the exact WeakReference objects held in viewRefs. WeakReference does not override
	 * equals, so lookups use reference identity and must find the key through viewRefs first.
	 */
	private Map<WeakReference<View>, String> viewUrls;
	/**
	 * Kept in registration order, with the newest entry at the end. Every scan runs from the end
	 * backward, so removing an item by index never skips the next one.
	 */
	private List<WeakReference<View>> viewRefs;

	private ImageLoader()
	{
		viewUrls = Collections.synchronizedMap(new HashMap<WeakReference<View>, String>());
		viewRefs = Collections.synchronizedList(new ArrayList<WeakReference<View>>());

		Context context = TigerApplication.getInstance();
		File cacheDir = new File(context.getCacheDir(), "imgcachedir");
		if(!cacheDir.exists())
			cacheDir.mkdir();

		// Create global configuration and initialize ImageLoader with this config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(ViewUtils.getScreenWidth(context),
				ViewUtils.getScreenHeight(context)).threadPoolSize(15).threadPriority(4).denyCacheImageMultipleSizesInMemory().diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.diskCacheSize(20971520).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).memoryCacheSize(20971520).build();

		// Sets up the library-wide loader once. 20971520 bytes is 20 MiB, used for both the disk
		// and memory cache sizes. LIFO order loads the most recently requested images first.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	private DisplayImageOptions buildDisplayOptions(int resId)
	{
		DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
		// A resId of 0 or less sets no failure image.
		if(resId > 0)
			displayOptions.showImageOnFail(resId);

		displayOptions.cacheInMemory(true);
		displayOptions.cacheOnDisk(true);
		displayOptions.considerExifParams(true);
		// RGB_565 stores two bytes per pixel and has no alpha channel, which halves memory use
		// compared with ARGB_8888.
		displayOptions.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);

		return displayOptions.build();
	}

	/**
	 * These private helpers lock this instance. displayImage holds the same lock while it calls
	 * them, which Java allows because locks are re-entrant.
	 */
	private synchronized void removeView(View v)
	{
		if(v != null)
		{
			// Stops at the first match, so stale references older than the match stay until a
			// later scan.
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

			// A new reference is always added, even when the view was registered before, so the
			// view moves to the end of the list.
			WeakReference<View> ref = new WeakReference<View>(v);
			viewRefs.add(ref);
			viewUrls.put(ref, url);
		}
	}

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

	public synchronized void displayImage(ImageView imageView, String url, int failureId)
	{
		if(imageView != null)
		{
			// An empty URL unbinds the view, cancels any pending load and shows the failure
			// resource directly.
			if(ViewUtils.isEmpty(url))
			{
				removeView(imageView);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setImageResource(failureId);
			}
			else
			{
				String boundUrl = getBoundUrl(imageView);
				// Only a new or changed URL restarts the load. The same URL a second time leaves
				// any running or finished display untouched.
				if(ViewUtils.isEmpty(boundUrl) || !boundUrl.equals(url))
				{
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
					registerView(imageView, url);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, buildDisplayOptions(failureId), null);
				}
			}
		}
	}
}
