/*
 * Maps a site host name to the BookSource that reads it. Each site's config is wrapped in an
 * HtmlBookSource, and the result is cached so that later lookups for the same host reuse one
 * instance. Every fetch task here calls getSource with its url field. A host missing from the
 * chain below gives those tasks a null source, so they end with an empty result.
 */
package com.norvarix.tigerreader.dataRaw.source;

import com.norvarix.tigerreader.dataRaw.html.HtmlBookSource;
import com.norvarix.tigerreader.dataRaw.site.EightDushuSite;
import com.norvarix.tigerreader.dataRaw.site.EightOneZwSite;
import com.norvarix.tigerreader.dataRaw.site.FtxsSiteConfig;
import com.norvarix.tigerreader.dataRaw.site.LashuSiteConfig;
import com.norvarix.tigerreader.dataRaw.site.LibSiteConfig;
import com.norvarix.tigerreader.dataRaw.site.LwxsSiteConfig;
import com.norvarix.tigerreader.dataRaw.site.MiaoshuzhaiSource;
import com.norvarix.tigerreader.dataRaw.site.PiaotianSource;
import com.norvarix.tigerreader.dataRaw.site.QiuxiaoshuoSource;
import com.norvarix.tigerreader.dataRaw.site.ShuShu8Config;
import com.norvarix.tigerreader.dataRaw.site.UuKanShuConfig;
import com.norvarix.tigerreader.dataRaw.site.WakBookConfig;
import com.norvarix.tigerreader.dataRaw.site.YqHhyConfig;
import com.norvarix.tigerreader.dataRaw.site.ZhaishuSite;
import com.norvarix.tigerreader.dataRaw.site.ZhsxsSite;
import com.norvarix.tigerreader.dataRaw.site.ZineWormSite;

import java.util.HashMap;
import java.util.Map;

public class SourceFactory {
	/**
	 * Keyed by the exact host string. An entry is added on the first successful lookup and is
	 * never removed, so each host keeps one source for the life of the process.
	 */
	private static Map<String, BookSource> sources = new HashMap<String, BookSource>();

	// 创建BookSource
	public static BookSource getSource(String url) {
		BookSource source = sources.get(url);
		if (source == null) {
			if (url.equals("www.piaotian.net")) {
				source = new HtmlBookSource(new PiaotianSource());
			} else if (url.equals("www.uukanshu.com")) {
				source = new HtmlBookSource(new UuKanShuConfig());
			} else if (url.equals("www.qiuxiaoshuo.com")) {
				source = new HtmlBookSource(new QiuxiaoshuoSource());
			} else if (url.equals("www.zhaishu8.com")) {
				source = new HtmlBookSource(new ZhaishuSite());
			} else if (url.equals("www.wakbook.com")) {
				source = new HtmlBookSource(new WakBookConfig());
			} else if (url.equals("www.88dushu.com")) {
				source = new HtmlBookSource(new EightDushuSite());
			} else if (url.equals("www.shushu8.com")) {
				source = new HtmlBookSource(new ShuShu8Config());
			} else if (url.equals("www.99lib.net")) {
				source = new HtmlBookSource(new LibSiteConfig());
			} else if (url.equals("www.yqhhy.cc")) {
				source = new HtmlBookSource(new YqHhyConfig());
			} else if (url.equals("www.ftxs.org")) {
				source = new HtmlBookSource(new FtxsSiteConfig());
			} else if (url.equals("www.81zw.com")) {
				source = new HtmlBookSource(new EightOneZwSite());
			} else if (url.equals("www.lashu8.com")) {
				source = new HtmlBookSource(new LashuSiteConfig());
			} else if (url.equals("www.zineworm.com")) {
				source = new HtmlBookSource(new ZineWormSite());
			} else if (url.equals("www.lwxs520.com")) {
				source = new HtmlBookSource(new LwxsSiteConfig());
			} else if (url.equals("www.miaoshuzhai.com")) {
				source = new HtmlBookSource(new MiaoshuzhaiSource());
			} else if (url.equals("tw.zhsxs.com")) {
				source = new HtmlBookSource(new ZhsxsSite());
			}

			// Only built sources are cached. An unknown host never enters the map, so each call
			// for it runs the whole chain again and returns null.
			if (source != null)
				sources.put(url, source);
		}
		return source;
	}
}
