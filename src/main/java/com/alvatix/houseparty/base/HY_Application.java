/*
 * Initialises the global Universal Image Loader once per process with its default configuration,
 * so later ImageLoader.getInstance() callers find it ready.
 */
package com.alvatix.houseparty.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：在任何界面显示图片之前初始化图片加载器
 */
public class HY_Application extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
