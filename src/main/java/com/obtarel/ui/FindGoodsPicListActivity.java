/*
 * Sets up the picture-search list screen. It binds the title and back button, fills a
 * FindGoodsPicAdapter with ten identical string entries and attaches it to the refreshable list. A
 * back tap finishes the activity unless Util.isFastDoubleClick returns true.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.FindGoodsPicAdapter;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;

import java.util.ArrayList;

public class FindGoodsPicListActivity extends Activity {
    private RefreshLayout mlistView;
    private FindGoodsPicAdapter Adapter;
    private ArrayList<Object> DataLsit = new ArrayList<Object>();
    private TextView title;//上方标题的 TextView
    private LinearLayout goBack;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_list_goods);
        // findView must run first because initView uses the views it looks up.
        findView();
        initView();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        goBack = (LinearLayout) findViewById(R.id.btnBack);
        mlistView = (RefreshLayout) findViewById(R.id.clv_collection);
    }

    private void initView() {
        title.setText("图片找货");
        Adapter = new FindGoodsPicAdapter(this);
        {
            // Ten copies of the same string give the list ten rows; the data is handed over
            // through freshData before the adapter is set on the list view.
            for (int i = 0; i < 10; i++) {
                DataLsit.add("xx");
            }
        }
        Adapter.freshData(DataLsit);
        mlistView.getListView().setAdapter(Adapter);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!Util.isFastDoubleClick())
                    FindGoodsPicListActivity.this.finish();
            }
        });
    }

    public void picFinder(View v) {
    }
}
