/*
 * Drives an expandable list of announcements grouped by day, where each group is one PagingData.
 * The first article of a day is drawn as the group header and the remaining articles are its
 * children. That is why getChildrenCount subtracts one and getChildView reads article
 * childPosition + 1. Backgrounds make a day's entries look like one card: the header gets a
 * top-rounded shape when children follow, and the last child gets a bottom shape. Tapping a header
 * or a child starts AnnounceDetailActivity with the article's detail URL under "URL" and TYPE 1.
 */
package com.obtarel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.QueryGroupByPage_Res;
import com.obtarel.ui.AnnounceDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyAnnouncementAdapter extends BaseExpandableListAdapter {

	private Context context = null;// 上下文
	private LayoutInflater myInflater = null;
	private boolean mHasMore;// mData是否有更多

	/**
	 * Holds one entry per day. Each entry's article list must hold at least one article, since the
	 * header always reads article 0.
	 */
	private ArrayList<QueryGroupByPage_Res.Data.PagingData> mDataList;// 数据
	/**
	 * holder, chilhold and product are scratch fields that every getGroupView or getChildView call
	 * overwrites. They only describe the row being bound at that moment.
	 */
	private GroupViewHolder holder = null;
	private ChildrenViewHolder chilhold = null;
	private QueryGroupByPage_Res.Data.PagingData product = null;// 当前针对性处理的产品

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private DisplayImageOptions iconOptions = null;

	public MyAnnouncementAdapter(Context mContext, Handler mHandler) {
		this.context = mContext;
		myInflater = LayoutInflater.from(context);
		mDataList = new ArrayList<QueryGroupByPage_Res.Data.PagingData>();

		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		iconOptions = getIconDisplayImageOptions();
	}

	// 设置数据
	public void setDataList(ArrayList<QueryGroupByPage_Res.Data.PagingData> list) {
		// Copies the items into the adapter's own list instead of keeping the caller's reference,
		// and a null list leaves it empty. No notify call is made here, so the new data appears
		// when the list view is next refreshed.
		if (mDataList == null) {
			mDataList = new ArrayList<QueryGroupByPage_Res.Data.PagingData>();
		} else {
			mDataList.clear();
		}

		if (list != null) {
			mDataList.addAll(list);
		}
	}

	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The first article of the day is the group header, so a day with 3 articles has 2
		// children.
		return mDataList.get(groupPosition).getArticleOneDayData().size() - 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDataList.get(groupPosition).getArticleOneDayData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * ExpandableListView中的组元素(一级)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_announcement_group, null);
			holder = new GroupViewHolder();

			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			holder.txttime = (TextView) convertView.findViewById(R.id.txttime);
			holder.titleImg = (ImageView) convertView.findViewById(R.id.titleimg);
			holder.GroupBack = (LinearLayout) convertView.findViewById(R.id.GroupBack);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		product = (QueryGroupByPage_Res.Data.PagingData) getGroup(groupPosition);
		if (product != null) {
			holder.txttime.setText(product.getDate());
			holder.tvTitle.setText(product.getArticleOneDayData().get(0).getTitle());

			imageLoader.displayImage(product.getArticleOneDayData().get(0).getPic(), holder.titleImg, options);

		}
		// With children below, the header takes the top-rounded shape so it joins them. A lone
		// header takes the full rectangle.
		if (product.getArticleOneDayData().size() - 1 != 0) {
			holder.GroupBack.setBackground(context.getResources().getDrawable(R.drawable.shape_white_top_rectangle));

		} else {
			holder.GroupBack.setBackground(context.getResources().getDrawable(R.drawable.shape_white_rectangle));

		}

		holder.GroupBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();

				// The group is looked up again when tapped, so the URL comes from whatever data
				// sits at that position at click time.
				mIntent.putExtra("URL", ((QueryGroupByPage_Res.Data.PagingData) getGroup(groupPosition)).getArticleOneDayData().get(0).getDetailUrl());
				mIntent.putExtra("TYPE", 1);

				mIntent.setClass(context, AnnounceDetailActivity.class);

				context.startActivity(mIntent);

			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_announcement_child, null);
			chilhold = new ChildrenViewHolder();

			chilhold.txtchilTitle = (TextView) convertView.findViewById(R.id.txtchilTitle);
			chilhold.icon = (ImageView) convertView.findViewById(R.id.icon);
			chilhold.rl_announcement_item = (LinearLayout) convertView.findViewById(R.id.rl_announcement_item);
			chilhold.backGround = (LinearLayout) convertView.findViewById(R.id.backGround);


			convertView.setTag(chilhold);
		}

		else {
			chilhold = (ChildrenViewHolder) convertView.getTag();
		}
		product = (QueryGroupByPage_Res.Data.PagingData) getGroup(groupPosition);

		// The child index is shifted by one past the header article, so child 0 shows article 1.
		if (product.getArticleOneDayData().get(childPosition + 1) != null) {
			chilhold.txtchilTitle.setText(product.getArticleOneDayData().get(childPosition + 1).getTitle());
			imageLoader.displayImage(product.getArticleOneDayData().get(childPosition + 1).getPic(), chilhold.icon, iconOptions);

		}
		// Only the last child gets the bottom-rounded shape. With 3 articles, size - 2 is 1, so
		// child 0 gets the plain white shape and child 1 closes the card.
		if (childPosition != product.getArticleOneDayData().size() - 2) {
			chilhold.backGround.setBackground(context.getResources().getDrawable(R.drawable.shape_white));

		} else {
			chilhold.backGround.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bottom_rectangle));

		}
		chilhold.rl_announcement_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent();
				mIntent.putExtra("URL", mDataList.get(groupPosition).getArticleOneDayData().get(childPosition + 1).getDetailUrl());
				mIntent.putExtra("TYPE", 1);

				mIntent.setClass(context, AnnounceDetailActivity.class);
				context.startActivity(mIntent);

			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupViewHolder {
		TextView txttime;
		TextView tvTitle;// 标题
		ImageView titleImg;// 标签图片
		LinearLayout GroupBack;
	}

	private static class ChildrenViewHolder {
		TextView txtchilTitle;// 子条目名称
		ImageView icon;// 图标
		LinearLayout rl_announcement_item;
		LinearLayout backGround;

	}

	/**
	 * Built lazily and cached in the field; the constructor calls it while options is still null,
	 * so the build happens there. Header images use load_fail_l for empty or failed URIs, cache in
	 * memory and on disc, and are not scaled.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.load_fail_l).showImageOnFail(R.drawable.load_fail_l).cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
					.cacheOnDisc(true).build();
		}
		return options;
	}

	/**
	 * Uses the same settings as the header options but with the smaller load_fail placeholder, and
	 * serves the child icons.
	 */
	public DisplayImageOptions getIconDisplayImageOptions() {
		if (iconOptions == null) {
			iconOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.load_fail).showImageOnFail(R.drawable.load_fail).cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
					.cacheOnDisc(true).build();
		}
		return iconOptions;
	}
}
