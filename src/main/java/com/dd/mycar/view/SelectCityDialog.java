/*
 * Picker dialog with two modes that share one title, the sure and cancel buttons, and the
 * listener. setAreaData fills a scrolling radio group of districts and keeps the checked district
 * id. setBrandData fills a list of manufacturers, indexed by a side letter bar built from the
 * pinyin initials of their names, and keeps the tapped brand id. Sure dismisses and reports the
 * kept id, the all-areas or show-all button reports null, and cancel only dismisses. Views are
 * looked up in onCreate, so either fill method must run after the dialog is shown.
 */
package com.dd.mycar.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.personal.adapter.MauAdapter;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.store.entity.AreaInfo;
import com.dd.mycar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends AlertDialog {
	private Context mContext;
	private RadioGroup mDiaRadiogp;
	private TextView mTvDnTitle;
	private Button mBtnDnSure, mBtnDnCancle;
	private DialogOnSelectListener ondListener;

	private ListView dialog_list;
	private RelativeLayout dialog_rl;
	private ScrollView dialog_scroll;

	private Button dialog_showall_btn;
	private Button dialog_allarea_btn;

	private MauAdapter mMauAdapter;
	/**
	 * Manufacturer names and, at the same index, their pinyin keys. setBrandData clears and
	 * refills both lists.
	 */
	private List<String> mMauListdata = new ArrayList<String>();
	private List<String> mMauStr = new ArrayList<String>();
	/**
	 * Upper-case initials shown in the letter bar, in order of first appearance in the name list.
	 */
	private String[] mSpellList = {};
	private RightCharacterListView rightCharacterListView;

	public SelectCityDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selectcity_layout);// 自定义对话框的样式
		init();
	}

	private void init() {
		mTvDnTitle = (TextView) findViewById(R.id.tv_dn_title);
		mBtnDnSure = (Button) findViewById(R.id.btn_dn_sure);
		mBtnDnCancle = (Button) findViewById(R.id.btn_dn_cancle);
		mDiaRadiogp = (RadioGroup) findViewById(R.id.dialog_city_list);
		dialog_scroll = (ScrollView) findViewById(R.id.dialog_scroll);
		dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl);
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		rightCharacterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		dialog_showall_btn = (Button) findViewById(R.id.dialog_showall_btn);

		dialog_allarea_btn = (Button) findViewById(R.id.dialog_allarea_btn);
	}

	public void setAreaData(String title, List<AreaInfo> areaInfos) {
		// Shows the radio group area and hides the brand list area. Each district becomes a radio
		// button tagged with its district id.
		dialog_scroll.setVisibility(View.VISIBLE);
		dialog_rl.setVisibility(View.GONE);
		mTvDnTitle.setText(title);
		for (int i = 0; i < areaInfos.size(); i++) {
			RadioButton rb = new RadioButton(mContext);
			String str = areaInfos.get(i).getDistrictName();
			rb.setText(str);
			rb.setTextSize(15);
			rb.setTag(areaInfos.get(i).getDistrictId());
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// the previously checked button also reports here when it is unchecked
					if (isChecked) {
						districtId = (String) buttonView.getTag();
					}
				}
			});
			mDiaRadiogp.addView(rb);
			RadioGroup.LayoutParams sureParam = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			sureParam.leftMargin = 10;
			rb.setLayoutParams(sureParam);
		}
		// Dismiss runs before the listener. If no district was ever checked, districtId is still
		// null, and sure reports the same null as the all-areas button.
		mBtnDnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
				onSelect(districtId);
			}
		});

		mBtnDnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
			}
		});

		dialog_allarea_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
				onSelect(null);
			}
		});
		// Back and outside touches do not close the dialog; only its buttons do.
		setCancelable(false);
	}

	/**
	 * Last checked district id, set by the radio button listeners and read when sure is tapped in
	 * area mode.
	 */
	String districtId;

	/**
	 * Id of the last tapped brand, read when sure is tapped in brand mode.
	 */
	String brandId;

	/**
	 * 填充品牌数据
	 */
	@SuppressLint("DefaultLocale")
	public void setBrandData(Context context, String title,
			final List<ManufacturerInfo> manufacturerInfos) {
		dialog_scroll.setVisibility(View.GONE);
		dialog_rl.setVisibility(View.VISIBLE);
		mTvDnTitle.setText(title);
		List<String> mMauLOGOList = new ArrayList<String>();
		mMauListdata.clear();
		mMauStr.clear();

		// The name and logo lists are built in the same order as manufacturerInfos, so a list
		// position also indexes manufacturerInfos.
		int size = manufacturerInfos.size();
		List<String> mSpellStrList = new ArrayList<String>();
		List<String> mSpellStrListTem = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			ManufacturerInfo manInfo = manufacturerInfos.get(i);
			mMauListdata.add(manInfo.getName());
			mMauLOGOList.add(manufacturerInfos.get(i).getImage());
		}

		for (int i = 0; i < mMauListdata.size(); i++) {
			String str = mMauListdata.get(i);
			// A name starting with 长 is converted as if it were 出, and one starting with 重 as 充,
			// which sets the initial it is filed under. replace swaps every occurrence, not only
			// the first.
			if (str.startsWith("长")) {
				str = str.replace("长", "出");
			}
			if (str.startsWith("重")) {
				str = str.replace("重", "充");
			}
			// Only the part before the first · is converted, so a name like A·B is keyed by the
			// pinyin of A.
			str = StringUtils.converterToPinYin(str.split("·")[0]);
			mMauStr.add(str);

			// Initials are collected once each, in order of first appearance, and not sorted. For
			// the keys bmw, audi, benz the bar shows B, A.
			if (!mSpellStrList.contains(str.substring(0, 1))) {
				mSpellStrList.add(str.substring(0, 1));
			}
		}
		for (int j = 0; j < mSpellStrList.size(); j++) {
			String temp = mSpellStrList.get(j);
			mSpellStrListTem.add(temp.toUpperCase());
		}
		// When the field array is too small, it only supplies the element type. If an earlier call
		// left a longer array, that array is reused and the slot after the last letter is set to
		// null.
		mSpellList = mSpellStrListTem.toArray(mSpellList);
		rightCharacterListView.setB(mSpellList);
		rightCharacterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		mMauAdapter = new MauAdapter(context, mMauStr, mMauListdata,
				mMauLOGOList);
		dialog_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes manufacturerInfos directly, matching the adapter's order.
				// cur_pos records the chosen row, and notifyDataSetChanged redraws the rows.
				brandId = manufacturerInfos.get(position).getId();

				mMauAdapter.cur_pos = position;
				mMauAdapter.notifyDataSetChanged();
			}
		});

		dialog_list.setAdapter(mMauAdapter);

		mBtnDnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
				onSelect(brandId);
			}
		});

		mBtnDnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
			}
		});

		dialog_showall_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityDialog.this.dismiss();
				onSelect(null);
			}
		});

		setCancelable(false);
	}

	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Counts entries whose pinyin initial sorts below the touched letter. The +32 turns an
			// uppercase ASCII letter into lowercase, so "C" (67) compares as "c" (99). For entries
			// with initials a, a, b, c, touching C gives num = 3 and selects index 3, the first c. If
			// nothing sorts below, index 0 is selected.
			int num = 0;
			for (int i = 0; i < mMauStr.size(); i++) {
				if ("a".equals(s)) {
					num = 0;
					break;
				} else {
					if (StringUtils.character2ASCII(mMauStr.get(i).substring(0,
							1)) < StringUtils.character2ASCII(s) + 32)
						num++;
				}
			}
			if (num != 0) {
				dialog_list.setSelection(num);
			} else {
				dialog_list.setSelection(0);
			}
		}
	}

	/**
	 * Passes a district id or a brand id, depending on which fill method set up the buttons, or
	 * null. Nothing is sent when no listener is set.
	 */
	private void onSelect(String districtId) {
		if (ondListener != null) {
			ondListener.sureSelected(districtId);
		}
	}

	public interface DialogOnSelectListener {
		public void sureSelected(String districtId);
	}

	public void setOnSelectListener(DialogOnSelectListener ondListener) {
		this.ondListener = ondListener;
	}
}
