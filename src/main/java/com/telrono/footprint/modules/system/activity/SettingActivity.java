/*
 * Edits height, weight and gender, starting from the field defaults or from SettingsPrefs when a
 * setting was saved. Height and weight use two WeightPickerPopup instances told apart by
 * heightType and weightType, and gender uses GenderPickerPopup. Each confirm updates its field and
 * label and sets changed. Without an "activity" argument, back saves only if something changed and
 * returns result 1 with height and weight. With one, back is hidden and 完成 always saves and opens
 * HomeActivity.
 */
package com.telrono.footprint.modules.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrinor.library.download.StringUtil;
import com.alrinor.library.net.ResultData;
import com.alrinor.library.widgets.ToastUtil;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.HomeActivity;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.widgets.GenderPickerPopup;
import com.telrono.footprint.widgets.GenderSelectListener;
import com.telrono.footprint.widgets.WeightPickerCallback;
import com.telrono.footprint.widgets.WeightPickerPopup;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, WeightPickerCallback,
		GenderSelectListener {
	private View container;
	private WeightPickerPopup weightPicker, heightPicker;
	private GenderPickerPopup genderPicker;
	private TextView heightView, weightView, genderView;
	/**
	 * Constant values, because they serve as switch labels in onConfirm; each picker carries one
	 * through setValue.
	 */
	public final int heightType = 0, weightType = 1;
	// 非空时隐藏返回按钮，改为显示完成按钮
	private String sourceActivity = null;

	/**
	 * 初始化组件
	 */
	private void initView() {
		ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
		// An empty or null value keeps the back button; otherwise 完成 replaces it.
		if (StringUtil.isEmpty(sourceActivity)) {
			nav_left.setOnClickListener(this);
		} else {
			nav_left.setVisibility(View.GONE);
			Button right = (Button) findViewById(R.id.nav_right);
			right.setText("完成");
			right.setTextColor(getResources().getColor(R.color.white));
			right.setOnClickListener(this);
		}
		TextView title = (TextView) findViewById(R.id.nav_title);
		title.setText(getResources().getString(R.string.title_setting));
		findViewById(R.id.container_gender).setOnClickListener(this);
		findViewById(R.id.container_weight).setOnClickListener(this);
		findViewById(R.id.container_height).setOnClickListener(this);

		heightView = (TextView) findViewById(R.id.tv_height);
		setUnitText(heightView, height, getResources().getString(R.string.unit_height));
		weightView = (TextView) findViewById(R.id.tv_weight);
		setUnitText(weightView, weight, getResources().getString(R.string.unit_weight));
		genderView = (TextView) findViewById(R.id.tv_gender);
		genderView.setText(gender);
		genderView.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 读取参数和已保存的设置
	 */
	private void loadArguments(Bundle savedInStateBundle) {
		if (savedInStateBundle != null) {
			sourceActivity = savedInStateBundle.getString("activity");
		} else {
			Intent intent = getIntent();
			if (intent != null)
				sourceActivity = intent.getStringExtra("activity");
		}
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		// Without a saved setting, the defaults 160, 50 and 女 stay.
		if (prefs.hasSetting()) {
			height = prefs.getHeight();
			weight = prefs.getWeight();
			gender = prefs.getGender();
		}
	}

	/**
	 * 填写控件文字内容
	 */
	private void setUnitText(TextView valueView, float value, String unitText) {
		// The float prints with a decimal, so 160 shows as 160.0 in black, followed by two spaces
		// and the unit.
		valueView.setText(Html.fromHtml("<font color=black>" + value + "</font>  " + unitText));
	}

	/**
	 * 保存设置的信息
	 */
	private void saveSettings() {
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		prefs.setHasSetting(true);
		prefs.setGender(gender);
		prefs.setHeight(height);
		prefs.setWeight(weight);
	}

	/**
	 * 身高选择
	 */
	private void showHeightPicker() {
		// Built once, so its start offset comes from the height at the first open; later opens
		// reuse the same popup.
		if (heightPicker == null) {
			// The start offset is height - 140; for example 160 gives 20 and 220 gives 80.
			heightPicker = new WeightPickerPopup(this, container, 140, 220, (int) height - 140);
			heightPicker.setCallback(this);
			heightPicker.setValue(heightType);
			heightPicker.setUnitText(getResources().getString(R.string.unit_height));
		}
		heightPicker.show();
	}

	private void showWeightPicker() {
		if (weightPicker == null) {
			// The start offset is weight - 40; for example 50 gives 10 and 100 gives 60.
			weightPicker = new WeightPickerPopup(this, container, 40, 100, (int) weight - 40);
			weightPicker.setCallback(this);
			weightPicker.setValue(weightType);
			weightPicker.setUnitText(getResources().getString(R.string.unit_weight));
		}
		weightPicker.show();
	}

	private void showGenderPicker() {
		if (genderPicker == null) {
			genderPicker = new GenderPickerPopup(this, container);
			genderPicker.setListener(this);
		}
		genderPicker.show();
	}

	/**
	 * Field initializers run before onCreate, so loadArguments can overwrite these values.
	 */
	private float height = 160, weight = 50;
	private String gender = "女";
	private boolean changed = false;

	@Override
	public void onResult(ResultData result) {
	}

	@Override
	public void onConfirm(WeightPickerPopup picker, String value) {
		switch (picker.getValue()) {
		case heightType:
			// parseFloat throws NumberFormatException on text that is not a number.
			height = Float.parseFloat(value);
			setUnitText(heightView, height, picker.getText());
			break;
		case weightType:
			weight = Float.parseFloat(value);
			setUnitText(weightView, weight, picker.getText());
			break;
		}
		// Set even when the picker tag matches neither case.
		changed = true;
	}

	@Override
	public void onGenderSelected(String select, int index) {
		gender = select;
		genderView.setText(select);
		changed = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_height:
			showHeightPicker();
			break;
		case R.id.container_weight:
			showWeightPicker();
			break;
		case R.id.container_gender:
			showGenderPicker();
			break;
		case R.id.nav_left:
			// Unchanged settings close the screen with no save and no result.
			if (changed) {
				saveSettings();
				ToastUtil.show("保存成功");
				setResult(1, new Intent().putExtra("height", height).putExtra("weight", weight));
			}
			finish();
			break;
		case R.id.nav_right:// 点击完成时先保存设置的信息，再进入到主界面
			saveSettings();
			ToastUtil.show("保存成功");
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_setting);
		// Looked up before loadArguments and initView, since the pickers use it as their anchor.
		container = findViewById(R.id.container);
		loadArguments(savedInstanceState);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!StringUtil.isEmpty(sourceActivity)) {
			outState.putString("activity", sourceActivity);
		}
	}
}
