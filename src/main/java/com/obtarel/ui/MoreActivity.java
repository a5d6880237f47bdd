/*
 * Lets the user pick exactly three of five modules and stores the picks in the private preferences
 * file "MorePartPlace" under the keys "No.1" to "No.3". onCreate parses Config.xml from assets,
 * then initial wires the five check boxes. After that, checkboxInitia restores the saved picks by
 * checking boxes, which runs the same listener as a user tap. ShowItemProcess then hides or shows
 * each module row. checkBoxProcess keeps choseCount and morePart in step, and confirm writes
 * morePart only when the count is three.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.javabean.ShowItem;
import com.obtarel.util.PageUtil;
import com.obtarel.util.ShowItemParserByPull;
import com.obtarel.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoreActivity extends Activity{

	private LinearLayout goBack;

	private TextView title;

	private Button btnSure;

	/**
	 * Module numbers used across the class are 1 baojia, 2 ziyuandan, 3 jiaoyishichang, 4 jiagong
	 * and 5 pinche. checkboxInitia uses this numbering for the boxes and ShowItemProcess uses it
	 * for the matching *_back rows.
	 */
	private CheckBox jiagong, pinche, jiaoyishichang, ziyuandan, baojia;

	private List<CheckBox> checkboxs = new ArrayList<CheckBox>();

	private Toast toast;

	/**
	 * Number of entries in morePart; checkBoxProcess changes both together and never lets this
	 * pass 3.
	 */
	private int choseCount = 0;

	private List<ShowItem> ShowItemList = null;

	private LinearLayout pinche_back, shichang_back, ziyuandan_back,
			baojia_back, jiagong_back;
	
	/**
	 * Module numbers parsed from the checked boxes' text, in the order they were checked. confirm
	 * saves indexes 0 to 2 as No.1 to No.3, so the saved order is the check order.
	 */
	private ArrayList<Integer> morePart = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);

		try {
			// If the asset can't be read, the exception is only printed and ShowItemList stays
			// null, so ShowItemProcess leaves every row as laid out.
			ShowItemList = ShowItemParserByPull
					.getShowItemData(getAssets().open("Config.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		initial();
		ShowItemProcess();
	}

	// 确定
	public void confirm() {

		// Exactly three is required; any other count shows a toast and writes nothing. commit
		// writes synchronously before finish closes the screen.
		if (choseCount == 3) {
			
			SharedPreferences preference = getSharedPreferences("MorePartPlace",Activity.MODE_PRIVATE);
			Editor editor = preference.edit();
			editor.putInt("No.1", morePart.get(0));
			editor.putInt("No.2", morePart.get(1));
			editor.putInt("No.3", morePart.get(2));
			editor.commit();

			finish();

		} else {

			toast = Toast.makeText(MoreActivity.this, "请选择三个模块！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	// 根据ShowItemList中的信息 进行 过滤相应的模块
	private void ShowItemProcess() {

		if (ShowItemList != null && ShowItemList.size() > 0) {

			for (int i = 0; i < ShowItemList.size(); i++) {

				// moduleID must be a numeric string, and IDs outside 1 to 5 are ignored. A display
				// value of "1" shows the row; any other value hides it with GONE, which also frees
				// its space.
				switch (Integer.parseInt(ShowItemList.get(i).getModuleID())) {

				case 1:
					if (ShowItemList.get(i).getDisplay().equals("1")) {
						baojia_back.setVisibility(View.VISIBLE);
					} else {
						baojia_back.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (ShowItemList.get(i).getDisplay().equals("1")) {
						ziyuandan_back.setVisibility(View.VISIBLE);
					} else {
						ziyuandan_back.setVisibility(View.GONE);
					}
					break;
				case 3:
					if (ShowItemList.get(i).getDisplay().equals("1")) {
						shichang_back.setVisibility(View.VISIBLE);
					} else {
						shichang_back.setVisibility(View.GONE);
					}

					break;
				case 4:
					if (ShowItemList.get(i).getDisplay().equals("1")) {
						jiagong_back.setVisibility(View.VISIBLE);
					} else {

						jiagong_back.setVisibility(View.GONE);
					}
					break;
				case 5:
					if (ShowItemList.get(i).getDisplay().equals("1")) {

						pinche_back.setVisibility(View.VISIBLE);
					} else {
						pinche_back.setVisibility(View.GONE);

					}
					break;

				default:
					break;
				}
			}
		}
	}

	// 初始化
	private void initial() {

		jiagong = (CheckBox) findViewById(R.id.jiagong);
		pinche = (CheckBox) findViewById(R.id.pinche);
		jiaoyishichang = (CheckBox) findViewById(R.id.jiaoyishichang);
		ziyuandan = (CheckBox) findViewById(R.id.ziyuandan);
		baojia = (CheckBox) findViewById(R.id.baojia);

		pinche_back = (LinearLayout) findViewById(R.id.pinche_back);
		shichang_back = (LinearLayout) findViewById(R.id.shichang_back);
		ziyuandan_back = (LinearLayout) findViewById(R.id.ziyuandan_back);
		baojia_back = (LinearLayout) findViewById(R.id.baojia_back);
		jiagong_back = (LinearLayout) findViewById(R.id.jiagong_back);

		checkboxs.add(jiagong);
		checkboxs.add(pinche);
		checkboxs.add(jiaoyishichang);
		checkboxs.add(ziyuandan);
		checkboxs.add(baojia);

		for (CheckBox box : checkboxs) {
			// Every case calls checkBoxProcess the same way, so only these five box ids reach it.
			box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean arg1) {
					switch (arg0.getId()) {

					case R.id.baojia:
						checkBoxProcess(arg1, arg0);
						break;
					case R.id.pinche:
						checkBoxProcess(arg1, arg0);
						break;
					case R.id.jiaoyishichang:
						checkBoxProcess(arg1, arg0);
						break;
					case R.id.ziyuandan:
						checkBoxProcess(arg1, arg0);
						break;
					case R.id.jiagong:
						checkBoxProcess(arg1, arg0);
						break;

					default:
						break;

					}
				}
			});

		}
		
		// Must run after the listeners are attached, because each restored setChecked(true) goes
		// through checkBoxProcess, which fills choseCount and morePart. With nothing saved, the
		// defaults 1, 2 and 3 check baojia, ziyuandan and jiaoyishichang.
		checkboxInitia();
		

		title = (TextView) findViewById(R.id.title);
		title.setText("自定义模块");

		goBack = (LinearLayout) findViewById(R.id.btnBack);

		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoreActivity.this.finish();

			}

		});

		btnSure = (Button) findViewById(R.id.btnSure);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setText("保存");

		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				confirm();
			}
		});

	}
	
	// 勾选框处理过程
	private void checkBoxProcess(boolean arg1, CompoundButton arg0) {
		// The box text is parsed with Integer.valueOf, so each label must be a number. A fourth
		// check is refused: setChecked(false) re-enters this method with arg1 false, and since
		// that number was never added, the loop below removes nothing. Example: with morePart
		// [1,2,3], checking 5 leaves it [1,2,3] and choseCount at 3.
		if (arg1) {

			System.out.println("choseCount个数:" + choseCount);
			if (choseCount < 3) {
				choseCount++;
				morePart.add(Integer.valueOf(arg0.getText().toString()));
			} else {
				toast = Toast.makeText(MoreActivity.this, "最多选择三个模块！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				arg0.setChecked(false);
			}
		} else {
			// 只有确实已选中的模块被取消时才减少计数
			Iterator<Integer> iter = morePart.iterator();
			// Removes every matching entry, and a number present once lowers choseCount by one.
			while (iter.hasNext()) {
				if (iter.next().equals(Integer.valueOf(arg0.getText().toString()))) {
					iter.remove();
					choseCount--;
				}
			}
		}

	}

//  模块点击事件
	public void pinChe(View v) {
		Util.isFastDoubleClick();
	}

	/**
	 * Opens the page only when Util.isFastDoubleClick returns false; baoJia below has no such
	 * check.
	 */
	public void jiaoYiShiChang(View v) {
		if (!Util.isFastDoubleClick()) {
			PageUtil.jump2Activity(this, ProductCatagoryActivity.class);
		}
	}

	public void baoJia(View v) {
		 PageUtil.jump2Activity(this, FindGoodsIndexActivity.class);
	}

	public void ziYuanDan(View v) {
		if (!Util.isFastDoubleClick()) {
			PageUtil.jump2Activity(this, ResourceListActivity.class);
		}
	}

	public void jiaGong(View v) {
		Util.isFastDoubleClick();
	}
	
	// 勾选框参数初始化
	public void checkboxInitia(){
		
		SharedPreferences preference = getSharedPreferences("MorePartPlace",Activity.MODE_PRIVATE);
		
			// Each saved slot checks one box. If two slots hold the same number, the second call
			// hits a box that is already checked, and setChecked fires the listener only on a
			// change, so that box counts once.
			int No1 = preference.getInt("No.1", 1);
			
			switch (No1) {
			case 1:
				baojia.setChecked(true);
				break;
			case 2:
				ziyuandan.setChecked(true);
				break;
			case 3:
				jiaoyishichang.setChecked(true);
				break;
			case 4:
				jiagong.setChecked(true);
				break;
			case 5:
				pinche.setChecked(true);
				break;
			default:
				break;

			}
			
		
			int No2 = preference.getInt("No.2", 2);
			
			switch (No2) {
			case 1:
				baojia.setChecked(true);
				break;
			case 2:
				ziyuandan.setChecked(true);
				break;
			case 3:
				jiaoyishichang.setChecked(true);
				break;
			case 4:
				jiagong.setChecked(true);
				break;
			case 5:
				pinche.setChecked(true);
				break;
			default:
				break;

			}
			
			
			int No3 = preference.getInt("No.3", 3);
			
			switch (No3) {
			case 1:
				baojia.setChecked(true);
				break;
			case 2:
				ziyuandan.setChecked(true);
				break;
			case 3:
				jiaoyishichang.setChecked(true);
				break;
			case 4:
				jiagong.setChecked(true);
				break;
			case 5:
				pinche.setChecked(true);
				break;
			default:
				break;

			}
			
			

		
	}

	// 键盘点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving the selection.
		switch (keyCode) {
		// 返回键
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
