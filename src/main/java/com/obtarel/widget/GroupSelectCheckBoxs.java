/*
 * Lays out a set of labelled check boxes in rows of equal-width cells that together span about 90%
 * of the screen width. setData stores the index-keyed labels and rebuilds everything: initView
 * inflates one item per label, measures each to find the widest, and derives how many fit in a
 * row; addItem then groups the items into horizontal rows and gives every cell the same width. A
 * click on a box is turned into a signed position and passed to the listener. The constructor must
 * have set the inflater, context and screen width before setData runs.
 */
package com.obtarel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description CheckBox组，保证整齐
 * @pagename GroupSelectCheckBoxs.java
 */
public class GroupSelectCheckBoxs extends LinearLayout
{

    /**
     * Labels keyed by item position; initView looks them up with get(0) through get(size-1), so
     * the map must hold exactly those integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, String>   mData           = new HashMap<Integer, String>();
    /**
     * Last reported position: index+1 when checked, its negative when unchecked, and -1 before any
     * click.
     */
    private int                    mSelectPosition = -1;
    private Context                mContext;
    private LayoutInflater         mLayoutInflater;
    private WindowManager          wm;
    /**
     * Usable width in pixels, 90% of the display width; 16 dp is subtracted from it again before
     * any cell width is computed.
     */
    private int                    mSrcW;
    private int                    textSize        = 10;

    /**
     * Widest natural item width in pixels, which decides how many cells fit in one row.
     */
    private int                    maxItemW;
    private boolean                isDefaultCheck  = false;

    public OnSelectListener        mOnSelectListener;
    private LinearLayout           mLlytRoot;
    private List<View>             mItemViews      = new ArrayList<View>();

    // 一行列表最多显示item的个数
    private int                    maxOneRowItemCount = -1;
    /**
     * Background for the root and for each cell; it is only read while building, so setBackColor
     * must run before setData to take effect.
     */
    private int                    colorBack       = 0xffebebeb;

    public GroupSelectCheckBoxs(Context context)
    {
        this(context, null);
    }

    /**
     * Sets mContext, mLayoutInflater and mSrcW, which setData relies on; the one-argument
     * constructor passes through here.
     */
    public GroupSelectCheckBoxs(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mSrcW = (int)(wm.getDefaultDisplay().getWidth() * 0.9);// 屏幕宽度的90%
    }

    public void setBackColor(int backColor)
    {
        colorBack = backColor;
    }

    public void settextSize(int Size)
    {
        textSize = Size;
    }

    private void initView()
    {
        // A second setData replaces the items shown before.
        removeAllViews();
        mItemViews.clear();
        // Inflating with this as the parent attaches the layout to this view and returns this
        // view, so the lookup searches the newly added children.
        mLlytRoot = (LinearLayout)mLayoutInflater.inflate(R.layout.view_group_select_chk, this)
            .findViewById(R.id.single_select_root);
        mLlytRoot.setBackgroundColor(colorBack);
        if (mData == null || mData.size() == 0)
        {
            return;
        }

        for (int i = 0; i < mData.size(); i++)
        {
            View itemView = mLayoutInflater.inflate(R.layout.item_group_select, null);
            CheckBox chk = (CheckBox)itemView.findViewById(R.id.single_select_chk);

            if (isDefaultCheck)
            {
                chk.setChecked(true);
            }
            chk.setOnClickListener(new OnChkClickEvent());

            TextView text = (TextView)itemView.findViewById(R.id.single_select_text);
            text.setText(mData.get(i));

            // Both views carry the index; the click handler reads it back from the check box to
            // form the position it reports.
            text.setTag(i);
            chk.setTag(i);

            mItemViews.add(itemView);

            // 确定当前的maxItemW
            measureView(itemView);
            // Measuring with no limits gives the item's natural width before it is placed in any
            // row.
            int width = itemView.getMeasuredWidth();
            if (width > maxItemW)
            {
                maxItemW = width;
            }
        }

        // 计算一行最多显示item的个数
        maxOneRowItemCount = (mSrcW - dip2px(mContext, 16)) / maxItemW;
        // Example: a 1080 px display gives mSrcW 972; at density 3, 16 dp is 48 px, leaving 924
        // px, and a widest item of 200 px allows 924 / 200 = 4 per row. An item wider than 924 px
        // gives 0, which is raised to 1 so addItem does not divide by zero.
        if (maxOneRowItemCount == 0)
        {
            maxOneRowItemCount = 1;
        }
        /** 计算结束 */

        addItem();
    }

    /**
     * 每行添加item，跟换行
     */
    private void addItem()
    {
        // Continuing the example, 10 items give 2 full rows and a last row of 2, each cell 924 / 4
        // = 231 px wide; an exact multiple adds no extra row.
        int rowCount = mItemViews.size() / maxOneRowItemCount;
        int lastRowItemCount = mItemViews.size() % maxOneRowItemCount;

        int itemW = (mSrcW - dip2px(mContext, 16)) / maxOneRowItemCount;

        LinearLayout llytRow;
        // 添加整行
        for (int i = 0; i < rowCount; i++)
        {
            llytRow = getNewRow();

            for (int j = 0; j < maxOneRowItemCount; j++)
            {
                View itemView = mItemViews.get(maxOneRowItemCount * i + j);
                resetItemWidth(itemView, itemW);
                llytRow.addView(itemView);
            }

            mLlytRoot.addView(llytRow);
        }
        // 添加最后一行不满行数
        if (lastRowItemCount != 0 && rowCount > 0)
        {
            // The partial last row keeps the full-row cell width, so its cells line up under the
            // columns above.
            llytRow = getNewRow();
            for (int k = 0; k < lastRowItemCount; k++)
            {
                View itemView = mItemViews.get(maxOneRowItemCount * rowCount + k);
                resetItemWidth(itemView, itemW);
                llytRow.addView(itemView);
            }
            mLlytRoot.addView(llytRow);
        }
        else if (rowCount == 0) // 一行都显示不完
        {
            // Fewer items than fit in one row: the width is split among them instead, e.g. 3 items
            // get 924 / 3 = 308 px each.
            LinearLayout llytRow0 = getNewRow();

            for (int j = 0; j < mData.size(); j++)
            {
                View itemView = mItemViews.get(j);
                itemW = (mSrcW - dip2px(mContext, 16)) / mData.size();

                resetItemWidth(itemView, itemW);
                llytRow0.addView(itemView);
            }
            mLlytRoot.addView(llytRow0);
        }
    }

    private void resetItemWidth(View itemView, int itemW)
    {
        // 包含容器
        LinearLayout itemViewRoot = (LinearLayout)itemView.findViewById(R.id.item_single_select_root);
        // Width goes on the item's inner root while its height fills the row.
        itemViewRoot.setBackgroundColor(colorBack);
        LayoutParams lp = new LayoutParams(itemW, LayoutParams.MATCH_PARENT);
        itemViewRoot.setLayoutParams(lp);
    }

    /**
     * 获取新一行容器
     */
    private LinearLayout getNewRow()
    {
        LinearLayout llytRow = new LinearLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytRow.setOrientation(LinearLayout.HORIZONTAL);
        llytRow.setLayoutParams(lp);

        return llytRow;
    }

    /**
     * 添加数据
     * 
     * @param data
     *        map.key为当前的i
     * @param isDefaultCheck
     *        是否默认全部选中
     */
    public void setData(Map<Integer, String> data, boolean isDefaultCheck)
    {
        // The map is kept by reference and only read inside initView, so later changes to it
        // appear only after another setData.
        mData = data;
        this.isDefaultCheck = isDefaultCheck;

        initView();
    }

    private void notifyAllItemView(int selectPosition)
    {
        for (View view : mItemViews)
        {
            CheckBox chk = (CheckBox)view.findViewById(R.id.single_select_chk);
            Integer tag = (Integer)chk.getTag();
        }
    }

    public interface OnSelectListener
    {
        // 选中时传递索引+1，取消选中时传递其负值
        void onSelect(int selectIndex);
    }

    /**
     * 设置选择监听
     * 
     * @param l
     */
    public void setOnSelectListener(OnSelectListener l)
    {
        mOnSelectListener = l;
    }

    /**
     * One handler type serves every check box; the check state it reads is the state after the
     * click has toggled it.
     */
    private class OnChkClickEvent implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            CheckBox chk = (CheckBox)v;
            if (chk.isChecked())
            {
                // Example: the box tagged 2 reports 3 when checked and -3 when unchecked, so index
                // 0 still yields a non-zero value.
                mSelectPosition = (Integer)chk.getTag() + 1;
                notifyAllItemView(mSelectPosition);
            }
            else
            {
                mSelectPosition = -((Integer)chk.getTag() + 1);
            }

            mOnSelectListener.onSelect(mSelectPosition);
        }
    }

    /**
     * A null view is ignored; otherwise the view measures itself with no width or height limit and
     * keeps the result in its measured size.
     */
    public void measureView(View v)
    {
        if (v == null)
        {
            return;
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        v.measure(w, h);
    }

    public int dip2px(Context context, float dipValue)
    {
        // Example: 16 dip at density 1.5 gives 24 + 0.5 = 24.5, cast down to 24; adding 0.5 rounds
        // to the nearest pixel instead of truncating.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }
}
