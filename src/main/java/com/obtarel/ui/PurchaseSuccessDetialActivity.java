/*
 * Shows the details of one completed purchase identified by the PNo Intent extra. initData fetches
 * the record with an HTTP GET on a worker thread, parses it with Gson into result and posts a
 * message to handler. handler then dismisses the progress dialog and either fills the views or
 * shows an error dialog. Tapping the contact area opens the phone dialer and sets hasCall; when
 * the activity resumes after that, doRecord posts a call record to the server on another thread.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddStartUpTrace_Res;
import com.obtarel.javabean.GrabSuccessDetails_Res;
import com.obtarel.javabean.SaveCallRecord;
import com.obtarel.model.Grab;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchaseSuccessDetialActivity extends Activity implements View.OnClickListener{
	/**
	 * Shown by initData and dismissed by handler on either outcome.
	 */
	private ProgressDialog pDialog;
	
	private LinearLayout llLeft;	
	private TextView title;	
	
	private String PNo;
	/**
	 * Time the dial was started, formatted as yyyy-MM-dd, four spaces, then HH:mm:ss; sent later
	 * as the call time.
	 */
	private String date;
	
	private TextView tvPrice;
	private TextView tvOfferDesc;
	private TextView tvCompanyName;
	private TextView tvUserName;
	private TextView tvOfferCountAndConfirmCount;
	private TextView tvSellerAvgStar;
	private TextView tvExpDateFormat;
	private TextView tvMaterial;
	private TextView tvSurface;
	private TextView tvOtherDemand;
	private TextView tvThickness;
	private TextView tvWidth;
	private TextView tvFactory;
	private TextView tvEdge;		
	
	private MyRatingBar  my_ratingbar;
	private LinearLayout llContactSeller;
	private Button btnComment;
	
	/**
	 * Set when the dialer is launched and cleared by the next onResume. Returning to the screen
	 * therefore sends one record, and later resumes send none until the next dial.
	 */
	private boolean hasCall = false; 
	
	/**
	 * Written by the worker thread in initData. It is read on the main thread after handler
	 * receives what 1, and by the click handlers.
	 */
	private GrabSuccessDetails_Res result;
	private Gson gson = new Gson();
	

	private SaveCallRecord mSaveCallRecord = new SaveCallRecord();
	
    @Override
    protected void onResume() {    	
    	super.onResume();    
		if (hasCall) {
			// Cleared before sending so that a further resume does not post the same call again.
			hasCall = false;
			doRecord();
		}
    }
    private void doRecord(){
    	// Builds the record from the loaded details: the buyer is the caller and the offer user is
    	// the answerer, with call type 1 and the time captured when dialing began.
    	mSaveCallRecord.setCallUserID(result.getData().getBuyerUserID());
		mSaveCallRecord.setCallUserName(result.getData().getBuyerUserName());
		mSaveCallRecord.setAnswerUserID(result.getData().getOfferUserID());
		mSaveCallRecord.setAnswerUserName(result.getData().getOfferUserName());
		mSaveCallRecord.setOfferID(result.getData().getOfferID());
		mSaveCallRecord.setPNo(result.getData().getPNo());
		mSaveCallRecord.setCallType(1);
    	mSaveCallRecord.setCallTime(date);
    	
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Runs on its own thread because doPost does network I/O. The reply is parsed
					// but nothing is shown, and any exception is only printed.
					String resultMsg = HttpUtil.doPost(mSaveCallRecord, Data.GetIP() + "CallRecord/SaveCallRecord");
					AddStartUpTrace_Res res = gson.fromJson(resultMsg, AddStartUpTrace_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_purchase_success_detial);
		
		//获取数据
		Intent intent = this.getIntent(); 
		PNo = intent.getStringExtra("PNo");
		
		initView();
		initData();
	}
	private void initView() {  
		tvPrice=(TextView)findViewById(R.id.tvPrice);    
		tvOfferDesc=(TextView)findViewById(R.id.tvOfferDesc);  
		tvCompanyName=(TextView)findViewById(R.id.tvCompanyName); 
		tvUserName=(TextView)findViewById(R.id.tvUserName);   
		tvOfferCountAndConfirmCount=(TextView)findViewById(R.id.tvOfferCountAndConfirmCount); 
		tvSellerAvgStar=(TextView)findViewById(R.id.tvSellerAvgStar);   
		tvExpDateFormat=(TextView)findViewById(R.id.tvExpDateFormat); 
		tvMaterial=(TextView)findViewById(R.id.tvMaterial);   
		tvSurface=(TextView)findViewById(R.id.tvSurface); 
		tvOtherDemand=(TextView)findViewById(R.id.tvOtherDemand);   
		tvThickness=(TextView)findViewById(R.id.tvThickness); 
		tvWidth=(TextView)findViewById(R.id.tvWidth);   
		tvFactory=(TextView)findViewById(R.id.tvFactory); 
		tvEdge=(TextView)findViewById(R.id.tvEdge); 
		my_ratingbar = (MyRatingBar)findViewById(R.id.my_ratingbar);
		my_ratingbar.setIsIndicator(true);
		
		llContactSeller=(LinearLayout)findViewById(R.id.llContactSeller);     
		llContactSeller.setOnClickListener(this);
		btnComment=(Button)findViewById(R.id.btnComment);
		
		llLeft=(LinearLayout)findViewById(R.id.llLeft);
		title=(TextView)findViewById(R.id.title);	
		
		title.setText("查看详细");				
		initViewListener();	
	}
	
	private void initViewListener() {  
		llContactSeller.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		llLeft.setOnClickListener(this);		
	}

	
	public void initData() {
		// The dialog must exist before the worker starts, because handler dismisses it on both
		// outcomes.
		pDialog = DialogUtil.showDialog(PurchaseSuccessDetialActivity.this,"提示", "正在获取数据......");	
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Blocking GET on the worker thread; if the request or parsing throws, result
					// keeps its previous value, which is null on first load.
					String resultMsg = HttpUtil.doGet(Data.GetIP() + "Procurement/ProcuremenSuccessDetails?PNo=" + PNo);
					result = gson.fromJson(resultMsg, GrabSuccessDetails_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message m = new Message();
				Bundle bundle = new Bundle();
				// There are three outcomes. A null result shows the network_error string, a
				// success flag posts what 1, and a failure flag passes the server's message under
				// RESULT_CODE.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();		
	}
	
	/**
	 * Created on the main thread during field setup, so handleMessage runs there and can touch
	 * views and dialogs.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pDialog.dismiss();
				initViewValue(result.getData());
				break;
			// 请求失败
			case 0:
				pDialog.dismiss(); 
				AlertDialogUtil.showDialog(PurchaseSuccessDetialActivity.this, "提示", msg.getData().getString("RESULT_CODE").toString());
				break;
			}
		}
    };
    private void initViewValue(Grab entity)
    {
    	// Price and unit are joined with no separator.
    	tvPrice.setText(entity.getPrice()+entity.getUnit());
    	tvOfferDesc.setText(entity.getOfferDesc());
    	tvCompanyName.setText(entity.getCompanyName());
    	tvUserName.setText(entity.getUserName());
    	tvOfferCountAndConfirmCount.setText("报价"+entity.getOfferCount()+"次，成交"+entity.getConfirmCount()+"次");
    	tvSellerAvgStar.setText(String.valueOf(entity.getSellerAvgStar()));
    	tvExpDateFormat.setText(entity.getExpDateFormat());
    	tvMaterial.setText(entity.getMaterial());
    	tvSurface.setText(entity.getSurface());
    	tvOtherDemand.setText(entity.getOtherDemand());
    	// A range is written only when its end is non-zero, as start-end followed by " mm";
    	// otherwise the view keeps its layout text.
    	if(entity.getThicknessEnd()!=0)
    	{
    		tvThickness.setText(String.valueOf(entity.getThicknessStart())+"-"+String.valueOf(entity.getThicknessEnd())+" mm");
    	}
    	if(entity.getWidthEnd()!=0)
    	{
    		tvWidth.setText(String.valueOf(entity.getWidthStart())+"-"+String.valueOf(entity.getWidthEnd())+" mm");
    	}
    	tvFactory.setText(entity.getFactory());
    	tvEdge.setText(entity.getEdge());
    	// The bar was set indicator-only in initView, so this average is for display and cannot be
    	// changed by the user.
    	my_ratingbar.setRating(entity.getSellerAvgStar());
    	
    	// The comment button is only ever made visible here, when the record allows comments.
    	if(entity.isAllowComment())
    	{
    		btnComment.setVisibility(View.VISIBLE);
    	}
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.llLeft://返回
			finish();			
			break;
		case R.id.btnComment:	
			Intent intentComment = new Intent(PurchaseSuccessDetialActivity.this, EditCommentActivity.class);
			// Passes the offer user as the one being commented on, the PNo as orderID, and
			// commentType 0.
			intentComment.putExtra("CommentedID", result.getData().getOfferUserID());
			intentComment.putExtra("orderID", result.getData().getPNo());
			intentComment.putExtra("commentType", 0);
			startActivity(intentComment);
			break;
		case R.id.llContactSeller:
			// Ignores taps until details have loaded, because both the number and the call record
			// come from result.
			if (result == null || result.getData() == null) {
				break;
			}
			hasCall = true;
			date = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date());
			// Opens the dialer rather than placing the call; the number is taken from the details'
			// getUserName value.
			Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+result.getData().getUserName()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
