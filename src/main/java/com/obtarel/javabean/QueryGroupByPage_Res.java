/*
 * Response that groups articles by day. Each page row holds a date string and that day's articles,
 * and each article carries a title, a picture and a detail link.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class QueryGroupByPage_Res extends Message_Res {
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private List<PagingData> PagingData;
		public List<PagingData> getPagingData() {
			return PagingData;
		}
		public static class PagingData implements Serializable {
			private String Date;
			/**
			 * Null when the response has no list for that day, so callers should check before
			 * iterating.
			 */
			private List<ArticleOneDayData> ArticleOneDayData;
			public String getDate() {
				return Date;
			}
			public List<ArticleOneDayData> getArticleOneDayData() {
				return ArticleOneDayData;
			}
			public static class ArticleOneDayData implements Serializable {
				private String Title;
				private String Pic;
				private String DetailUrl;
				public String getTitle() {
					return Title;
				}
				public String getPic() {
					return Pic;
				}
				public String getDetailUrl() {
					return DetailUrl;
				}
			}
		}
	}
}
