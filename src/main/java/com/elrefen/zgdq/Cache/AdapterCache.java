package com.elrefen.zgdq.Cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrefen.zgdq.http.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The list adapters' images: from memory, else from their file under data/elrefen/pic on the
 * external storage, else downloaded into that folder, the adapter then redrawing its rows.
 */
public class AdapterCache {
	private static final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
	/** Files asked for once: a failed download is not asked for again. */
	private static final Set<String> requested = new HashSet<String>();

	private static File picDir() {
		return new File(Environment.getExternalStorageDirectory() + File.separator + "data"
				+ File.separator + "elrefen" + File.separator + "pic");
	}

	private static File picFile(String url) {
		return new File(picDir(), url.substring(url.lastIndexOf('/') + 1));
	}

	public static void loadImage(final String url, ImageView view, final BaseAdapter adapter, int defaultResId) {
		final File file = picFile(url);
		Bitmap bitmap = memory.get(file.getPath());
		if (bitmap == null && file.isFile()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				memory.put(file.getPath(), bitmap);
			}
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		synchronized (requested) {
			if (!requested.add(file.getPath())) {
				return;
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				if (download(url, file)) {
					handler.post(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}

	private static boolean download(String url, File file) {
		try {
			byte[] data = Http.fetch(url, null, new int[1]);
			if (data == null) {
				return false;
			}
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			System.out.println("图片下载失败 " + url + ": " + e);
			return false;
		}
	}
}
