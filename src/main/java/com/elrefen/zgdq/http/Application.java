package com.elrefen.zgdq.http;

import android.content.Context;

public class Application {
	/** The screen that is showing now; activities set it when they start. */
	public static Context sMainContext;
	/** The vendor's news list: dqy = page from 1, myts = page size, tid = type id. */
	public static final String newsUrl = "http://app.vendor.example/jsonNewsList";
	/** Put before the image names the server sends. */
	public static final String imgUrl = "http://app.vendor.example/upload/";
}
