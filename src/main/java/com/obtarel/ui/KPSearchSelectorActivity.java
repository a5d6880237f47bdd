/*
 * Shows a grid of KPSearchModel options of one kind, chosen by the TYPEID extra (material,
 * surface, factory, grade or edge), and returns the list under SELECT when the toolbar action is
 * tapped. onCreate copies the DATA extra into list, which the adapter displays, and maps TYPEID to
 * a pair of ParaGroupCode values in Para. GetData can instead reload list from the parameter
 * database on a worker thread and pass it to the adapter through handler, with mDialog shown in
 * between. The item-click and check callbacks are implemented with empty bodies.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.KPSearchAdapter;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.model.KPItem;
import com.obtarel.model.KPSearchModel;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.google.gson.Gson;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;

/**
 * 选择材质、表面等界面
 *
 */
public class KPSearchSelectorActivity extends Activity implements KPItem.onItemClickListener, KPItem.onSeacheItemCheckedListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gvSelector;
    private TextView tv_title;
    private RelativeLayout layout_toolbar_ar;
    private String title;
    private int type_id;
    private KPSearchAdapter adapter;
    private ParaSettingDBManager DBM;
    /**
     * Each pair fills the two placeholders of the ParaGroupCode query in GetData. Edge, Level and
     * Factory repeat a single code, so the query matches one group, while surface and material
     * combine a JC group with a DC group.
     */
    private String EdgePara[] = {"Edge", "Edge"}, LevelPara[] = {"Level", "Level"}, SurfacePara[] = {"JCFace", "DCFace"},
            MaterialPara[] = {"JCMaterial", "DCMaterial"}, FactoryPara[] = {"Factory", "Factory"}, Para[];
    /**
     * Shared by onCreate, the adapter, GetData's worker thread and handler; GetData replaces the
     * reference instead of filling the existing list.
     */
    private ArrayList<KPSearchModel> list = new ArrayList<KPSearchModel>();
    private ResultBase result;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_kp_search_selector);
        Intent intent = this.getIntent();
        title = intent.getExtras().getString("TITLE");
        // -1 marks a missing TYPEID.
        type_id = intent.getExtras().getInt("TYPEID", -1);
        list.addAll(intent.getParcelableArrayListExtra("DATA"));
        if (type_id == -1) {
            finish();
        } else {
            // Values outside 1 to 5 leave Para null.
            switch (type_id) {
                case 1:
                    Para = MaterialPara;
                    break;
                case 2:
                    Para = SurfacePara;
                    break;
                case 3:
                    Para = FactoryPara;
                    break;
                case 4:
                    Para = LevelPara;
                    break;
                case 5:
                    Para = EdgePara;
                    break;
            }
        }
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        gvSelector = (GridView) findViewById(R.id.gvSelector);
        // The adapter receives this same list object and the screen width in pixels.
        adapter = new KPSearchAdapter(this, list, CommonUtils.getWidthPixels(this), this, this);

        gvSelector.setAdapter(adapter);
        layout_toolbar_ar = (RelativeLayout) findViewById(R.id.layout_toolbar_ar);
        initViewListener();
    }

    private void initViewListener() {
        layout_toolbar_ar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_toolbar_ar:
                ok();
                finish();
                break;
        }
    }

    private void ok() {
        // An empty list returns RESULT_CANCELED with no data. Otherwise the whole list goes back
        // under SELECT, checked and unchecked items alike, and KPSearchActivity reads each item's
        // checked flag.
        if (list.isEmpty()) {
            this.setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SELECT", list);
            data.putExtras(bundle);
            this.setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void GetData() {
        // The dialog must exist before the thread starts, because handler dismisses it on every
        // message.
        mDialog = DialogUtil.createLoadingDialog(KPSearchSelectorActivity.this, getResources().getString(R.string.loading), false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                DBM = ParaSettingDBManager.getInstance(getBaseContext());
                DBM.openDB();
                // Para's two codes fill the two ? placeholders; both a null result and an empty
                // one are reported as failure with the same message.
                list = (ArrayList<KPSearchModel>) DBM.getParaSetting("ParaGroupCode =? or ParaGroupCode =?", Para);
                Message m = new Message();
                Bundle bundle = new Bundle();
                if (list == null) {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", "获取数据失败！");
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else {
                    if (list.size() > 0) {
                        m.what = 1;
                        handler.sendMessage(m);
                    } else {
                        m.what = 0;
                        bundle.putString("RESULT_CODE", "获取数据失败！");
                        m.setData(bundle);
                        handler.sendMessage(m);
                    }
                }
            }
        };
        thread.start();
    }

    private Dialog mDialog;

    /**
     * Created while the activity is constructed on the main thread, so messages posted by the
     * worker are handled on the UI thread, where the dialog and adapter can be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            switch (msg.what) {

                case 0:
                    AlertDialogUtil.showDialog(KPSearchSelectorActivity.this, "提示", msg.getData().getString("RESULT_CODE").toString());
                    break;

                case 1:
                    // Reads the list field, which the worker assigned before it sent this message.
                    adapter.update(list);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onCheckedChanged(KPSearchModel entity, CompoundButton buttonView, boolean isChecked) {

    }

}
