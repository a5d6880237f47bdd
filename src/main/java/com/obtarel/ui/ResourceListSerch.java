/*
 * Collects search filters and returns them to the caller as a QueryByPage under the extra
 * "SerchArgu" with RESULT_OK. The filters are a region, a resource type, an optional type and four
 * free-text fields. Three SpinerPopWindow drop-downs are filled from string-array resources, and
 * each is tagged with a type number of 0, 1 or 2. onItemClick uses that tag to send a chosen
 * position to setCity, setResourceType or setType. These update the labels, and setResourceType
 * and setType also update the breed on the shared mQueryByPage. confirm() refuses to continue
 * without a region, then copies the labels and text into mQueryByPage and finishes.
 */
package com.obtarel.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.javabean.QueryByPage;
import com.obtarel.model.IOnGetResultListenner;
import com.obtarel.util.Util;
import com.obtarel.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ResourceListSerch extends FragmentActivity implements IOnGetResultListenner,SpinerAdapter.IOnItemSelectListener {

	private TextView title;
	private LinearLayout goBack;
	private EditText edit_gangchang;

	private EditText edit_gongsi;

	private EditText edit_biaomian;

	private EditText edit_caizhi;
	
	/**
	 * Breed is written here as drop-down choices are made; every other field is written only in
	 * confirm().
	 */
	private QueryByPage mQueryByPage = new QueryByPage();
    
	private SpinerPopWindow citySpinerPopWindow;
	private SpinerPopWindow resourceTypeSpinerPopWindow;
	private SpinerPopWindow TypeSpinerPopWindow;

    private List<String> cityList  = new ArrayList<String>();
    private List<String> resourceTypeList  = new ArrayList<String>();
    private List<String> typeList  = new ArrayList<String>();
    private LinearLayout City_SpinerPopLayout,ResourceType_SpinerPopLayout,Type_SpinerPopLayout;
    private TextView tv_City,tv_ResourceType,tv_Type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_serch_resource);
		initView();
		title = (TextView) findViewById(R.id.title);
		title.setText("资源单搜索");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Util.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
	
	private void initView() {
		tv_City = (TextView) findViewById(R.id.citytext);
		tv_ResourceType = (TextView) findViewById(R.id.ResourceTypeText);
		tv_Type = (TextView) findViewById(R.id.typetext);
		edit_gangchang = (EditText) findViewById(R.id.edit_gangchang);
		edit_gongsi = (EditText) findViewById(R.id.edit_gongsi);
		edit_biaomian = (EditText) findViewById(R.id.edit_biaomian);
		edit_caizhi = (EditText) findViewById(R.id.edit_caizhi);

		City_SpinerPopLayout = (LinearLayout) findViewById(R.id.SpinerCity);
		ResourceType_SpinerPopLayout = (LinearLayout) findViewById(R.id.ResourceSpinerType);
		Type_SpinerPopLayout = (LinearLayout) findViewById(R.id.SpinerType);
		
		
		// Each drop-down list is a copy of a string-array resource, in resource order, so a chosen
		// position also indexes the matching list.
		String[] city = getResources().getStringArray(R.array.city_name);
	    for (int i = 0; i < city.length; i++) {
	    	cityList.add(city[i]);
	    }
	    
	    String[] resourceType = getResources().getStringArray(R.array.resource_name);
	    for (int i = 0; i < resourceType.length; i++) {
	    	resourceTypeList.add(resourceType[i]);
	    }
	    
	    String[] Type = getResources().getStringArray(R.array.resource_type);
	    for (int i = 0; i < Type.length; i++) {
	    	typeList.add(Type[i]);
	    }
	    
	    //初始化弹出框
	    citySpinerPopWindow = new SpinerPopWindow<String>(this);
	    // The last argument is the tag that comes back as type in onItemClick: 0 for city, 1 for
	    // resource type, 2 for type.
	    citySpinerPopWindow.refreshData(cityList, 0,0);
	    citySpinerPopWindow.setItemListener(this);
	    
	    resourceTypeSpinerPopWindow= new SpinerPopWindow<String>(this);
	    resourceTypeSpinerPopWindow.refreshData(resourceTypeList, 0,1);
	    resourceTypeSpinerPopWindow.setItemListener(this);
	    
	    TypeSpinerPopWindow= new SpinerPopWindow<String>(this);
	    TypeSpinerPopWindow.refreshData(typeList, 0,2);
	    TypeSpinerPopWindow.setItemListener(this);
	    //默认显示类型选择框
	    Type_SpinerPopLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 确定
	 * 
	 * @param v
	 */
	public void confirm(View v) {
		// With no region chosen, only a toast is shown, and the screen stays open with no result.
		if(tv_City.getText().toString().equals("")){
			Util.showShortToast(ResourceListSerch.this, "请选择地区!");
		}else{
			mQueryByPage.setRegion(tv_City.getText().toString());
			mQueryByPage.setResourceType(tv_ResourceType.getText().toString());
			// Full-width commas in the free-text fields become ASCII commas, so "A，B" is sent as
			// "A,B".
			mQueryByPage.setFactory(edit_gangchang.getText().toString().replaceAll("，", ","));
			mQueryByPage.setCompanyName(edit_gongsi.getText().toString().replaceAll("，", ","));
			mQueryByPage.setSurface(edit_biaomian.getText().toString().replaceAll("，", ","));
			mQueryByPage.setMaterial(edit_caizhi.getText().toString().replaceAll("，", ","));
			// The result is placed on the intent that started this screen, so the caller reads
			// "SerchArgu" from it.
			setResult(RESULT_OK,getIntent().putExtra("SerchArgu", mQueryByPage));
			finish();
		}
	}
	
	/**
	 * 选择城市
	 * 
	 * @param v
	 */
	public void openCity(View v) {
		showCitySpinWindow();
	}
    /**
     * 选择类型
     * @param v
     */
    public void openType(View v) {
        showTypeSpinWindow();
    }
    
	/**
	 * 选择资源类型
	 * 
	 * @param v
	 */
	public void openResourceType(View v) {
		showResourceTypeSpinWindow();
	}
	
	/**
	 * 城市弹出窗
	 */
	private void showCitySpinWindow() {
		// The pop-up takes the width of the layout it drops down from, so the two line up.
		citySpinerPopWindow.setWidth(City_SpinerPopLayout.getWidth());
		citySpinerPopWindow.showAsDropDown(City_SpinerPopLayout);
	}
	
	/**
	 * 资源类型弹出窗
	 */
	private void showResourceTypeSpinWindow() {
		resourceTypeSpinerPopWindow.setWidth(ResourceType_SpinerPopLayout.getWidth());
		resourceTypeSpinerPopWindow.showAsDropDown(ResourceType_SpinerPopLayout);
	}
	
	/**
	 * 类型弹出窗
	 */
	private void showTypeSpinWindow() {
		TypeSpinerPopWindow.setWidth(Type_SpinerPopLayout.getWidth());
		TypeSpinerPopWindow.showAsDropDown(Type_SpinerPopLayout);
	}
	
	private void setCity(int pos) {
        if (pos >= 0 && pos <= cityList.size()) {
            String value = cityList.get(pos);
            tv_City.setText(value);
        }
	}
	
	private void setResourceType(int pos) {
        if (pos >= 0 && pos <= resourceTypeList.size()) {
            String value = resourceTypeList.get(pos);
            tv_ResourceType.setText(value);
            // The type box is shown only for resource type 0. Any other choice hides it and clears
            // the label and the breed already set in mQueryByPage.
            if(pos == 0){
            	Type_SpinerPopLayout.setVisibility(View.VISIBLE);
            }else{
            	Type_SpinerPopLayout.setVisibility(View.GONE);
            	tv_Type.setText("");
            	mQueryByPage.setBreed(null);
            }
        }
	}
	
	private void setType(int pos) {
        if (pos >= 0 && pos <= typeList.size()) {
            String value = typeList.get(pos);
            tv_Type.setText(value);
            // Breed is sent as the one-based position in text form: pos 0 gives "1", and pos 2
            // gives "3".
            mQueryByPage.setBreed((pos+1)+"");
        }
	}
	@Override
	public void onItemClick(int pos, int type) {
		// Tags other than 0, 1 and 2 are ignored.
		switch (type) {
		case 0:
			setCity(pos);
			break;
		case 1:
			setResourceType(pos);
			break;
		case 2:
			setType(pos);
			break;
		}
	}
	/**
	 * Both result callbacks are left empty, so any result delivered to them is dropped.
	 */
	@Override
	public void onGetResult(int type, String recordCount, String errorDesc, Object object) {
	}
	@Override
	public void onGetResult(Object object) {
	}

}
