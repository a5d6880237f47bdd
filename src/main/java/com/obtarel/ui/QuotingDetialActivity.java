/*
 * Shows the details of one procurement request, identified by the "PNo" intent extra, and lets the
 * user quote on it or ignore it. onCreate binds the views, then initData fetches the details on a
 * worker thread and parses the JSON into the result field. The worker sends a Message to handler:
 * what 1 on success, or what 0 with error text under "RESULT_CODE". handler runs on the UI thread,
 * dismisses the progress dialog, and either shows an alert or fills the screen via initViewValue.
 * That call also fills procurement, which the submit button hands to QuoteActivity.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GrabSuccessDetails_Res;
import com.obtarel.model.Grab;
import com.obtarel.model.Ignore;
import com.obtarel.model.Procurement;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class QuotingDetialActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Read from the intent extra; used in the details URL, in the Ignore entity and copied into
	 * procurement.
	 */
	private String PNo;
	private TextView tvMaterial;
	private TextView tvSurface;
	private TextView tvOtherDemand;
	private TextView tvCompanyName;
	private TextView tvProcureCountAndConfirmCount;
	private TextView tvSellerAvgStar;
	private TextView tvExpDateFormat;
	private TextView tvOfferCount;
	private TextView tvThickness;
	private TextView tvWidth;
	private TextView tvFactory;
	private TextView tvEdge;
	private MyRatingBar my_ratingbar;
	private Button btnSubmit;//提交报价
	private Button btnIgnore;//忽略订单
	private LinearLayout llLeft;
	private TextView title;
    private Gson gson = new Gson();
	private ProgressDialog pDialog;
	/**
	 * Written by the loading thread and read by handler case 1, which is only sent after this
	 * field was checked non-null.
	 */
	private GrabSuccessDetails_Res result;
	/**
	 * Starts empty and is filled only by initViewValue, so submit passes it without these fields
	 * set until a load succeeds.
	 */
	private Procurement procurement = new Procurement();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quoting_detial);
		// Read before initData because the request URL is built from it.
		PNo=getIntent().getStringExtra("PNo");
		initView();
		initData();
	}
	
	private void initView(){
		tvMaterial=(TextView)findViewById(R.id.tvMaterial);
		tvSurface=(TextView)findViewById(R.id.tvSurface);
		tvOtherDemand=(TextView)findViewById(R.id.tvOtherDemand);
		tvCompanyName=(TextView)findViewById(R.id.tvCompanyName);
		tvProcureCountAndConfirmCount=(TextView)findViewById(R.id.tvProcureCountAndConfirmCount);
		tvSellerAvgStar=(TextView)findViewById(R.id.tvSellerAvgStar);
		tvOfferCount=(TextView)findViewById(R.id.tvOfferCount);
		tvExpDateFormat=(TextView)findViewById(R.id.tvExpDateFormat);
		tvOfferCount=(TextView)findViewById(R.id.tvOfferCount);
		tvThickness=(TextView)findViewById(R.id.tvThickness);
		tvWidth=(TextView)findViewById(R.id.tvWidth);
		tvFactory=(TextView)findViewById(R.id.tvFactory);
		tvEdge=(TextView)findViewById(R.id.tvEdge);
		my_ratingbar=(MyRatingBar)findViewById(R.id.my_ratingbar);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		btnIgnore=(Button)findViewById(R.id.btnIgnore);
		llLeft=(LinearLayout)findViewById(R.id.llLeft);
		title=(TextView)findViewById(R.id.title);
		title.setText("查看详细");
		// Listeners are attached only after the buttons and layout have been looked up above.
		initViewListener();
	}

	private void initViewListener(){
		btnSubmit.setOnClickListener(this);
		btnIgnore.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnSubmit://提交报价
				// putExtra with an object needs Procurement to be Serializable or Parcelable; the
				// receiving screen reads it back under the key "Data".
				Intent intentComment = new Intent(QuotingDetialActivity.this,QuoteActivity.class);
				intentComment.putExtra("Data", procurement);
				QuotingDetialActivity.this.startActivity(intentComment);
				break;
			case R.id.llLeft:
				QuotingDetialActivity.this.finish();
				break;
			case R.id.btnIgnore:
				Ignore entity=new Ignore();
				entity.setPNo(PNo);	
				entity.setUserID(AppApplication.mUser.getID());
				// IgnoreQuote only starts a thread and returns at once, so the toast and finish
				// below run without waiting for the server reply.
				IgnoreQuote(entity);
				Toast.makeText(QuotingDetialActivity.this, "忽略成功！", Toast.LENGTH_SHORT).show();
				QuotingDetialActivity.this.finish();
				break;
		}
	}
	/**
	 * 获取数据
	 */
	public void initData(){
		// Shown on the UI thread before the worker starts; both handler branches dismiss it.
		pDialog =DialogUtil.showDialog(this, "提示", "正在获取数据......");
		Thread thread =new Thread(){
            @Override
            public void run()
            {
                try
                {
                	/*
                	 * 请求数据
                	 */
            		String retrunVal=HttpUtil.doGet(Data.GetIP()+"Procurement/Details"+"?PNo="+PNo);
            		// If doGet or fromJson throws, result keeps its earlier value, which is null
            		// on the first load and leads to the network-error branch below.
            		result = gson.fromJson(retrunVal, GrabSuccessDetails_Res.class);
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                   
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // UI changes are not made here; the outcome is packed into a Message so handler
                // applies it on the main thread.
                Message m=new Message();
                Bundle bundle=new Bundle();
                //更新显示UI
                if(result==null){
                	m.what=0;
            		// Stored under the same "RESULT_CODE" key that case 0 reads for the alert
            		// text.
            		bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
            		m.setData(bundle);
            		handler.sendMessage(m);
                }else{


                	// The server answered but reported failure; its own message becomes the alert
                	// text.
                	if(result.getIsSuccess()==true){
                		m.what=1;
                		handler.sendMessage(m);
                	}else{
                		m.what=0;
                		bundle.putString("RESULT_CODE",result.getMessage());
                		m.setData(bundle);
						handler.sendMessage(m);
                	}
                }
                
            }
        };
        thread.start();
	}

	/**
	 * 请求数据
	 */
	public  void IgnoreQuote(final  Ignore  entity ){
		Thread thread =new Thread(){
            @Override
            public void run()
            {
					/*
					 * 请求数据
					 */
				try
				{
					String retrunVal = HttpUtil.doPost(entity,Data.GetIP()+"Procurement/Ignore");
                    // The parsed ResultBase is never read; an exception thrown by doPost or
                    // fromJson is only logged.
                    ResultBase result = gson.fromJson(retrunVal,ResultBase.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
            }
        };
        thread.start();
	}
	
	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there. It
	 * handles the what codes 0 and 1 set in initData and ignores any other.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			/**
			 * 数据加载失败OR超时
			 */
		    case 0:
		    	pDialog.dismiss();
		    	AlertDialogUtil.showDialog(QuotingDetialActivity.this, "提示", msg.getData().getString("RESULT_CODE").toString());
		    	break;
		    /**
		     * 数据加载成功
		     */
            case 1:
     		   pDialog.dismiss();
     		  	initViewValue(result.getData());
			   break;	  
			default:
				break;
			
			}
		}
	};
	
	private void initViewValue(Grab entity){
		tvMaterial.setText(entity.getMaterial());
		tvSurface.setText(entity.getSurface());
		tvOtherDemand.setText(entity.getOtherDemand());
		tvCompanyName.setText(entity.getCompanyName());
		// For example, a procure count of 5 and a confirm count of 2 produce "采购5次，确定意向2次".
		tvProcureCountAndConfirmCount.setText("采购"+entity.getProcureCount()+"次，确定意向"+entity.getConfirmCount()+"次");
		tvSellerAvgStar.setText(String.valueOf(entity.getBuyerAvgStar()));
		tvExpDateFormat.setText(entity.getExpDateFormat());
		tvOfferCount.setText(entity.getOfferCount());
		// A range is shown only when the end is nonzero, for example start 1 and end 3 give "1-3
		// mm". When the end is 0, the view keeps its layout text.
		if(entity.getThicknessEnd()!=0){
			tvThickness.setText(String.valueOf(entity.getThicknessStart())+"-"+String.valueOf(entity.getThicknessEnd())+" mm");
		}
		if(entity.getWidthEnd()!=0){
			tvWidth.setText(String.valueOf(entity.getWidthStart())+"-"+String.valueOf(entity.getWidthEnd())+" mm");
		}
		tvFactory.setText(entity.getFactory());
		tvEdge.setText(entity.getEdge());
		// The submit button is made visible only here, after a successful load.
		btnSubmit.setVisibility(View.VISIBLE);
		my_ratingbar.setRating(entity.getBuyerAvgStar());
		my_ratingbar.setIsIndicator(true);
		// These copies form the object that btnSubmit sends to QuoteActivity.
		procurement.setPNo(PNo);
		procurement.setMaterial(entity.getMaterial());
		procurement.setSurface(entity.getSurface());
		procurement.setOtherDemand(entity.getOtherDemand());
		procurement.setThicknessStart(entity.getThicknessStart());
		procurement.setThicknessEnd(entity.getThicknessEnd());
		procurement.setWidthStart(entity.getWidthStart());
		procurement.setWidthEnd(entity.getWidthEnd());
		procurement.setFactory(entity.getFactory());
		procurement.setEdge(entity.getEdge());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press closes the screen before the default key handling runs.
		QuotingDetialActivity.this.finish();
		return super.onKeyDown(keyCode, event);
	}
	
}
