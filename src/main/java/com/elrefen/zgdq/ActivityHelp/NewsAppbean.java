package com.elrefen.zgdq.ActivityHelp;

import java.util.ArrayList;
import java.util.List;

public class NewsAppbean {
	public List<News> news = new ArrayList<News>();
	/** All news of the type asked for, over all pages. */
	public int count;

	public class News {
		public String minImage;
		public String title;
		public String abstruct;
		public String content;
		public String addDate;

		public String getMinImage() {
			return minImage;
		}
		public String getTitle() {
			return title;
		}
		public String getAbstruct() {
			return abstruct;
		}
		public String getContent() {
			return content;
		}
		public String getAddDate() {
			return addDate;
		}
	}
}
