/*
 * Shows a grid of KPSearchModel items passed in under the "DATA" extra and returns them to the
 * caller. The adapter reports checkbox changes to onCheckedChanged, which keeps checked IDs in
 * select_count and allows at most four. Tapping the toolbar area calls ok, which returns the whole
 * list under "SELECT" with RESULT_OK, or RESULT_CANCELED when the list is empty.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.KPSearchAdapter;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.model.KPItem;
import com.obtarel.model.KPSearchModel;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钢厂搜索选择界面
 * 
 */
public class AttrValSelectorActivity extends Activity implements KPItem.onItemClickListener,KPItem.onSeacheItemCheckedListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private TextView tv_title;
	private GridView gvSelector;
	private String title = "钢厂";
	private ParaSettingDBManager DBM;
	private KPSearchAdapter adapter;
	private ArrayList<KPSearchModel> list = new ArrayList<KPSearchModel>();
	private RelativeLayout layout_toolbar_ar;

	private int type_id;

	/**
	 * Keyed by item ID, so checking the same item twice counts it once.
	 */
	private HashMap<String,String> select_count = new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_kp_search_selector);

		Intent intent = getIntent();
		// The caller must supply "DATA", since addAll is given the extra directly.
		list.addAll(intent.getParcelableArrayListExtra("DATA"));
        // finish does not stop onCreate, so initView still runs on an empty list before the
        // activity closes.
        if(list.size() == 0){
            finish();
        }
		initView();
	}

	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		gvSelector = (GridView) findViewById(R.id.gvSelector);
		// This activity is passed as both the item-click and the checked-change listener.
		adapter = new KPSearchAdapter(this, list, CommonUtils.getWidthPixels(this), this, this);
		gvSelector.setAdapter(adapter);

		layout_toolbar_ar = (RelativeLayout) findViewById(R.id.layout_toolbar_ar);

		initViewListener();
	}

	private void initViewListener(){
		layout_toolbar_ar.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?>arg0,View arg1,int arg2,long arg3){
		
	}
	
	@Override
	public void onItemClick(int index) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_toolbar_ar:
            ok();
            finish();
			break;
		default:
			break;
		}
	}

	private void ok(){
		if(list.isEmpty()){
			setResult(RESULT_CANCELED);
		}else{
			Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SELECT", list);
            data.putExtras(bundle);
			setResult(RESULT_OK,data);
		}
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(KPSearchModel kpModel,CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Log.d("abc",select_count+"KPSearchModel:"+kpModel.getName());
			// The cap allows four entries: with four already held, a fifth check is undone and a
			// toast is shown.
			if (select_count.size()>3) {
				Toast.makeText(this, "最多能选4个钢厂！", Toast.LENGTH_SHORT).show();
				buttonView.setChecked(false);
			}else {
				select_count.put(kpModel.getId(), kpModel.getName());
			}
		}else {
			// Removing an ID that is not present leaves the map unchanged.
			select_count.remove(kpModel.getId());
		}

	}
	
	private int getSelectedCount(){
		int count = 0;
		for(int i = 0;i<list.size();i++){
			if(list.get(i).isChecked()){
				count++;
			}
		}
		return count;
	}
}
