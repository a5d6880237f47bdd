/*
 * Collects search filters for either the kaiping-plan search or the coil/strip search, chosen by
 * the integer TYPE extra, and returns them to the caller as an OpenQueryGroupByPage. onCreate
 * reads TYPE before initView so the title and the edge field can depend on it. initRegion then
 * fills the region spinner, whose selection is mirrored into tvAddress. On submit every text field
 * is copied as raw text into the bean and handed back through ok(), which uses TYPE itself as the
 * result code. The two tax checkboxes are kept mutually exclusive by SelectType, and
 * onActivityResult turns returned KPSearchModel lists into comma-joined labels.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.model.KPSearchModel;

import java.util.ArrayList;

/**
 * 开平计划、卷/带搜索界面
 */
public class KPSearchActivity extends Activity implements View.OnClickListener {

    private ParaSettingDBManager DBM;
    private LinearLayout llAddress;// 所在地
    private TextView tvAddress;
    private EditText etEdge;// 边部
    private EditText etMaterial, etManufacturer, etSurface; // 材质、生产厂家、表面
    private EditText etGrade;
    private EditText etThickness1, etThickness2;// 厚度
    private EditText etWidth1, etWidth2;// 宽度
    private EditText etWeight1, etWeight2;// 重量
    private EditText etPrice1, etPrice2;// 价格
    /**
     * cbT and cbF form a pair in which exactly one is checked after any click (see SelectType),
     * and only cbT is read when the form is submitted.
     */
    private CheckBox cbT;// 是否含税
    private CheckBox cbF;
    private Button btnSubmit;
    private Button btnReset;
    private LinearLayout btnBack;
    private TextView title;
    private TextView tvEdge;// 边部
    private TextView tvGrade;
    private TextView tvSurface;
    private TextView tvMaterial;
    private TextView tvManufacturer;
    private LinearLayout llEdge;
    private LinearLayout llGrade;
    private LinearLayout llSurface;
    private LinearLayout llMaterial;
    private LinearLayout llManufacturer;
    //边部选择结果
    private ArrayList<KPSearchModel> list_Edge = new ArrayList<>();
    //等级选择结果
    private ArrayList<KPSearchModel> list_Level = new ArrayList<>();
    //表面选择结果
    private ArrayList<KPSearchModel> list_Surface = new ArrayList<>();
    //材质选择结果
    private ArrayList<KPSearchModel> list_Material = new ArrayList<>();
    //厂家选择结果
    private ArrayList<KPSearchModel> list_Factory = new ArrayList<>();

    /**
     * Offers the fixed region names; its selection is copied into tvAddress, and that label's text
     * is what submit actually sends.
     */
    private Spinner Spinner_Region;
    /**
     * Backing list for the spinner adapter, filled once in initRegion; each call to initRegion
     * appends, so calling it twice would duplicate every region.
     */
    private ArrayList<String> list_region=new ArrayList<>();
    //type=1:开平计划搜索;其他:卷/带搜索
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kp_search);
        // Defaults to 0 when the extra is absent, which gives the coil/strip title; it must be
        // read before initView, which branches on it.
        type = this.getIntent().getIntExtra("TYPE", 0);
        initView();
        // Runs after initView because it needs Spinner_Region and tvAddress already looked up.
        initRegion();
    }

    private void initView() {
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        Spinner_Region=(Spinner) findViewById(R.id.Spinner_Region);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etEdge = (EditText) findViewById(R.id.etEdge);
        etMaterial = (EditText) findViewById(R.id.etMaterial);
        etManufacturer = (EditText) findViewById(R.id.etManufacturer);
        etSurface = (EditText) findViewById(R.id.etSurface);
        etGrade = (EditText) findViewById(R.id.etGrade);
        etThickness1 = (EditText) findViewById(R.id.etThickness1);
        etThickness2 = (EditText) findViewById(R.id.etThickness2);
        etWidth1 = (EditText) findViewById(R.id.etWidth1);
        etWidth2 = (EditText) findViewById(R.id.etWidth2);
        etWeight1 = (EditText) findViewById(R.id.etWeight1);
        etWeight2 = (EditText) findViewById(R.id.etWeight2);
        etPrice1 = (EditText) findViewById(R.id.etPrice1);
        etPrice2 = (EditText) findViewById(R.id.etPrice2);
        cbT = (CheckBox) findViewById(R.id.cbT);
        cbF = (CheckBox) findViewById(R.id.cbF);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // setFlags below replaces the whole paint flag set with only the underline flag, so
        // anti-aliasing is switched back on afterwards instead of being kept from the default
        // flags.
        btnReset = (Button) findViewById(R.id.btnReset);
        //设置字体下划线
        btnReset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        btnReset.getPaint().setAntiAlias(true);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        title = (TextView) findViewById(R.id.title);
        // Only type 1 gets the kaiping-plan title; 0, 2 and any other value share the coil/strip
        // title.
        if (type == 1) {
            title.setText("开平计划搜索");
        } else {
            title.setText("卷/带搜索");
        }
        // Type 2 additionally makes etEdge visible; for other types the field keeps whatever
        // visibility the layout gives it, yet its text is still sent on submit.
        if (type == 2) {
            intFromJDSearch();
        }
        // Listeners are attached last, once every view they reference has been found.
        initViewListener();
    }

    /**
     * Routes every click on this screen to onClick; the spinner has its own selection listener,
     * set in initRegion.
     */
    private void initViewListener() {
        llAddress.setOnClickListener(this);
        cbT.setOnClickListener(this);
        cbF.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * type=2时显示边部输入框
     */
    private void intFromJDSearch() {
        etEdge.setVisibility(View.VISIBLE);
    }

    /**
     * 加载地区Spinner
     */
    private void initRegion(){
        // Index 0 is the initial selection, and its name is also the text Reset writes back into
        // tvAddress.
        list_region.add("佛山");
        list_region.add("无锡");
        list_region.add("上海");
        list_region.add("淄博");
        list_region.add("温州");
        list_region.add("太原");

        // Declared final so the anonymous listener below can read item names from it.
        final ArrayAdapter<String> adapter_region=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,list_region);
        adapter_region.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner_Region.setAdapter(adapter_region);
        // Selects index 0 without animation before the listener is attached.
        Spinner_Region.setSelection(0,false);
        Spinner_Region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen name into tvAddress, the label whose text is submitted as the
                // region.
                tvAddress.setText(adapter_region.getItem(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llAddress:
                // Opens the spinner's own dropdown, so tapping anywhere on the address row acts as
                // the region picker.
                Spinner_Region.performClick();
                break;
            case R.id.btnSubmit:
                // Values go into the bean as raw strings with no parsing or range checks: an empty
                // field becomes an empty string, and the lower/upper pairs such as Weight1/Weight2
                // are neither ordered nor compared here.
                OpenQueryGroupByPage entity = new OpenQueryGroupByPage();
                entity.setRegionName(tvAddress.getText().toString());
                entity.setEdge(etEdge.getText().toString());
                entity.setMaterial(etMaterial.getText().toString());
                entity.setFactory(etManufacturer.getText().toString());
                entity.setSurface(etSurface.getText().toString());
                entity.setLevel(etGrade.getText().toString());
                entity.setWeight1(etWeight1.getText().toString());
                entity.setWeight2(etWeight2.getText().toString());
                entity.setWidth1(etWidth1.getText().toString());
                entity.setWidth2(etWidth2.getText().toString());
                entity.setThickness1(etThickness1.getText().toString());
                entity.setThickness2(etThickness2.getText().toString());
                entity.setPrice1(etPrice1.getText().toString());
                entity.setPrice2(etPrice2.getText().toString());
                // Only cbT decides the flag: because SelectType keeps exactly one box checked, a
                // checked cbF means cbT is unchecked, so InTax becomes 0.
                if (cbT.isChecked()) {
                    entity.setInTax(1);
                } else {
                    entity.setInTax(0);
                }
                // ok() finishes the screen, so nothing else runs for this click.
                ok(entity);
                break;
            case R.id.cbT:
                // The click has already toggled the box, so SelectType re-asserts the clicked box
                // as checked and clears the other one; clicking a box that is already checked
                // therefore leaves it checked instead of clearing both.
                SelectType(1);
                break;
            case R.id.cbF:
                SelectType(2);
                break;
            case R.id.btnReset:
                Reset();
                break;
            case R.id.btnBack:
                // No result is set here, so the caller receives whatever was set earlier, by
                // default RESULT_CANCELED.
                this.finish();
                break;
        }
    }

    /**
     * Receives a selector screen's result. Request codes 1 to 5 follow the same numbering as the
     * selector's TYPEID (material, surface, factory, grade, edge), and each list arrives under the
     * SELECT key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Counts checked items so that the first name is written alone and every later one is
            // appended after a comma.
            int check_num = 0;
            switch (requestCode) {
                case 1:
                    list_Material.clear();
                    // The field is replaced by the returned list, so the clear() above only
                    // empties the previous list object; the returned list holds checked and
                    // unchecked items alike.
                    list_Material = (ArrayList<KPSearchModel>) data
                            .getExtras().getSerializable("SELECT");
                    tvMaterial.setText("");
                    for (KPSearchModel entity : list_Material) {
                        if (entity.isChecked()) {
                            if (check_num == 0) {
                                tvMaterial.setText(entity.getName());
                            } else {
                                // Example: with checked items A and B, the label reads "A" after
                                // the first match and "A,B" after the second.
                                tvMaterial.setText(tvMaterial.getText() + ","
                                        + entity.getName());
                            }
                            check_num++;
                        }
                        if (check_num == 0) {
                            tvMaterial.setText("请选择材质");
                        }
                    }
                    break;
                // Same joining as case 1, applied to surfaces, but the label is not blanked before
                // the loop.
                case 2:
                    list_Surface.clear();
                    list_Surface = (ArrayList<KPSearchModel>) data
                            .getExtras().getSerializable("SELECT");
                    for (KPSearchModel entity : list_Surface) {
                        if (entity.isChecked()) {
                            if (check_num == 0) {
                                tvSurface.setText(entity.getName());
                            } else {
                                tvSurface.setText(tvSurface.getText() + ","
                                        + entity.getName());
                            }
                            check_num++;
                        }
                        if (check_num == 0) {
                            tvSurface.setText("请选表面");
                        }
                    }
                    break;
                // Same joining for factories, written into tvManufacturer.
                case 3:
                    list_Factory.clear();
                    list_Factory = (ArrayList<KPSearchModel>) data
                            .getExtras().getSerializable("SELECT");
                    for (KPSearchModel entity : list_Factory) {
                        if (entity.isChecked()) {
                            if (check_num == 0) {
                                tvManufacturer.setText(entity.getName());
                            } else {
                                tvManufacturer.setText(tvManufacturer.getText()
                                        + "," + entity.getName());
                            }
                            check_num++;
                        }
                        if (check_num == 0) {
                            tvManufacturer.setText("请选择钢厂");
                        }
                    }
                    break;
                // Same joining for grades, written into tvGrade.
                case 4:
                    list_Level.clear();
                    list_Level = (ArrayList<KPSearchModel>) data
                            .getExtras().getSerializable("SELECT");
                    for (KPSearchModel entity : list_Level) {
                        if (entity.isChecked()) {
                            if (check_num == 0) {
                                tvGrade.setText(entity.getName());
                            } else {
                                tvGrade.setText(tvGrade.getText() + ","
                                        + entity.getName());
                            }
                            check_num++;
                        }
                        if (check_num == 0) {
                            tvGrade.setText("请选择等级");
                        }
                    }
                    break;
                // Same joining for edges, written into tvEdge.
                case 5:
                    list_Edge.clear();
                    list_Edge = (ArrayList<KPSearchModel>) data.getExtras()
                            .getSerializable("SELECT");
                    for (KPSearchModel entity : list_Edge) {
                        if (entity.isChecked()) {
                            if (check_num == 0) {
                                tvEdge.setText(entity.getName());
                            } else {
                                tvEdge.setText(tvEdge.getText() + ","
                                        + entity.getName());
                            }
                            check_num++;
                        }
                        if (check_num == 0) {
                            tvEdge.setText("请选择边部");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns the bean under MODEL with the TYPE value as the result code, so the code identifies
     * which search produced the bean rather than being RESULT_OK.
     */
    private void ok(OpenQueryGroupByPage entity) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL", entity);
        data.putExtras(bundle);
        this.setResult(type, data);
        finish();
    }

    /**
     * Writes the region label directly without moving the spinner, and restores the tax choice to
     * cbT checked, the same state that SelectType(1) produces.
     */
    private void Reset() {
        // This is the name at index 0 of list_region, the spinner's initial selection.
        tvAddress.setText("佛山");
        etEdge.setText("");
        etMaterial.setText("");
        etManufacturer.setText("");
        etSurface.setText("");
        etGrade.setText("");
        etPrice1.setText("");
        etPrice2.setText("");
        etThickness1.setText("");
        etThickness2.setText("");
        etWeight1.setText("");
        etWeight2.setText("");
        etWidth1.setText("");
        etWidth2.setText("");
        cbT.setChecked(true);
        cbF.setChecked(false);
    }

    /**
     * Clears both boxes and then checks one: index 2 checks cbF, while 1 or any other index checks
     * cbT, so exactly one box is checked afterwards.
     */
    private void SelectType(int index) {
        cbT.setChecked(false);
        cbF.setChecked(false);
        switch (index) {
            case 1:
                cbT.setChecked(true);
                break;
            case 2:
                cbF.setChecked(true);
                break;
            default:
                cbT.setChecked(true);
                break;
        }
    }
}
