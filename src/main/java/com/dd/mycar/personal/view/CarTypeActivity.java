/*
 * Lets the user pick a car in three steps (manufacturer, series, then model), shown in one
 * ListView whose adapter is swapped at each step. It attaches itself to a CarTypePresenterImpl and
 * asks for manufacturers on creation. Each bind callback sets the title and the SHOWDATA step, and
 * onItemClick uses that step to request the next level. Choices are kept in brand, img_url and
 * serise, and a model click passes them with the model's id and name to CarInfoNewAct, then closes
 * this screen. A side letter bar built from pinyin initials scrolls the manufacturer list.
 */
package com.dd.mycar.personal.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.personal.adapter.MauAdapter;
import com.dd.mycar.personal.adapter.ModlesAdapter;
import com.dd.mycar.personal.adapter.SeriesAdapter;
import com.dd.mycar.personal.entity.ManufacturerInfo;
import com.dd.mycar.personal.entity.ModelInfo;
import com.dd.mycar.personal.entity.SeriesInfo;
import com.dd.mycar.personal.presenter.CarTypePresenter;
import com.dd.mycar.personal.presenter.CarTypePresenterImpl;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.StringUtils;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.RightCharacterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选则品牌车系车型页面
 * 
 * 
 */
public class CarTypeActivity extends BaseActivity implements CarTypeView,
		AdapterView.OnItemClickListener {

	private AppTitle at_cartype_title;
	private ListView mListManufacturers;
	private MauAdapter mMauAdapter;
	private CarTypePresenter mPresenter;
	private SeriesAdapter mSeriesAdapter;
	private ModlesAdapter mModlesAdapter;
	/**
	 * Current step: 1 for manufacturers, 2 for series, 3 for models. Any other value makes item
	 * clicks do nothing.
	 */
	private int SHOWDATA;
	private RightCharacterListView mRightCharacterListView;
	private List<ManufacturerInfo> mManufacturerInfos;
	/**
	 * Manufacturer names in the order received, with their pinyin at the same index in mMauStr;
	 * the adapter and the letter listener both read these lists.
	 */
	private List<String> mMauListdata = new ArrayList<String>();
	private List<String> mMauStr = new ArrayList<String>();
	private List<SeriesInfo> mSeriesInfos;
	private List<ModelInfo> mModelInfos;
	private String[] mSpellList={};
	/**
	 * Last clicked manufacturer row, -1 for none. Because it is public static, it is shared by
	 * every instance and outlives this activity.
	 */
	public static int cur_pos=-1;
	/**
	 * Choices carried from earlier steps into the final intent: brand and img_url come from the
	 * manufacturer click, serise from the series click.
	 */
	String brand,img_url,serise,type,style_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cartype_layout);
		
		init();
		
	}

	private void init() {
		at_cartype_title = (AppTitle) findViewById(R.id.at_cartype_title);
		mListManufacturers = (ListView) findViewById(R.id.list_manufacturers);
		mRightCharacterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		at_cartype_title.setTitle("品牌");
		mPresenter = new CarTypePresenterImpl(this);
		mPresenter.attachView(this);
		mPresenter.loadManufacturers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.detachView();
	}

	@Override
	public void bindManufacturers(List<ManufacturerInfo> manufacturerInfos) {
		at_cartype_title.setTitle("品牌");
		SHOWDATA =1;
		setManufacturers(manufacturerInfos);
	}

	@Override
	public void bindSeries(List<SeriesInfo> seriesInfos) {
		at_cartype_title.setTitle("车系");
		SHOWDATA = 2;
		setSeries(seriesInfos);
	}
	
	@Override
	public void bindModels(List<ModelInfo> modelInfos) {
		at_cartype_title.setTitle("车型");
		SHOWDATA = 3;
		setModels(modelInfos);
	}

	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(CarTypeActivity.this);
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}
	

	@SuppressLint("DefaultLocale")
	private void setManufacturers(List<ManufacturerInfo> manufacturerInfos) {
		this.mManufacturerInfos =manufacturerInfos;
		List<String> urls = new ArrayList<String>();
		int j=manufacturerInfos.size();
		List<String> list = new ArrayList<String>();
		List<String> nList = new ArrayList<String>();
		for(int i=0;i<j;i++){
			ManufacturerInfo info = manufacturerInfos.get(i);
			mMauListdata.add(info.getName());
			urls.add(manufacturerInfos.get(i).getImage());
		}
		// Fills mMauStr in step with mMauListdata and collects each distinct first pinyin letter
		// in first-seen order, so the letter bar follows the order of the list.
		for(int i=0;i<mMauListdata.size();i++){
			String str = mMauListdata.get(i);
			// A leading 长 or 重 is replaced by another character before conversion, so the initial
			// comes from the replacement character; String.replace swaps every occurrence, not
			// only the first.
			if(str.startsWith("长")){
				str = str.replace("长","出");
			}
			if(str.startsWith("重")){
				str = str.replace("重","充");
			}
			// Only the part before the first middle dot is converted, so "X·Y" gives the pinyin of
			// "X". The result must be non-empty, because substring(0, 1) throws otherwise.
			String s = StringUtils.converterToPinYin(str.split("·")[0]);
			mMauStr.add(s);
			if(!list.contains(s.substring(0, 1))){
				list.add(s.substring(0, 1));
			}
		}
		for(int i=0;i<list.size();i++){
			String liststr = list.get(i);
			nList.add(liststr.toUpperCase());
		}
		// mSpellList starts empty, so toArray allocates a new array sized to nList; initials a, b,
		// d become {"A", "B", "D"}.
		mSpellList = nList.toArray(mSpellList);
		mRightCharacterListView.setB(mSpellList);
		mRightCharacterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mMauAdapter = new MauAdapter(this, mMauStr,mMauListdata,urls);
		mListManufacturers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListManufacturers.setOnItemClickListener(this);
		mListManufacturers.setAdapter(mMauAdapter);
	}
	
	private void setSeries(List<SeriesInfo> seriesInfos) {
		// The letter bar only indexes manufacturers, so it is hidden for the series and model
		// lists.
		mRightCharacterListView.setVisibility(View.GONE);
		mSeriesInfos = seriesInfos;
		mSeriesAdapter = new SeriesAdapter(seriesInfos, CarTypeActivity.this);
		mListManufacturers.setAdapter(mSeriesAdapter);
		mListManufacturers.setOnItemClickListener(this);
	}
	
	private void setModels(List<ModelInfo> modelInfos) {
		mRightCharacterListView.setVisibility(View.GONE);
		mModelInfos = modelInfos;
		mModlesAdapter = new ModlesAdapter(modelInfos, CarTypeActivity.this);
		mListManufacturers.setAdapter(mModlesAdapter);
		mListManufacturers.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		switch (SHOWDATA) {
		case 1:
			onMauAdapterClick(i);
			break;
		case 2:
			System.out.println("加载车型");
			onSeriesAdapterClick(i);
			break;
		case 3:
			// In the last step, the clicked model's id and name join the earlier choices as
			// extras, and finish() removes this picker so that back skips it.
			Intent intent_car_new = new Intent(CarTypeActivity.this,CarInfoNewAct.class);
			intent_car_new.putExtra("brand", brand);
			intent_car_new.putExtra("img", img_url);
			intent_car_new.putExtra("serise", serise);
			intent_car_new.putExtra("style_id", mModelInfos.get(i).getId());
			intent_car_new.putExtra("type", mModelInfos.get(i).getName());
			
			startActivity(intent_car_new);
			
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void onMauAdapterClick(int position) {
		
		// Stored before the null check. notifyDataSetChanged redraws the manufacturer rows with
		// cur_pos already updated.
		cur_pos=position;
		mMauAdapter.notifyDataSetChanged();
		if (mManufacturerInfos != null) {
			// Brand name and image are kept for the final intent, and the manufacturer's code
			// selects which series to load.
			brand = mManufacturerInfos.get(position).getName();
			img_url = mManufacturerInfos.get(position).getImage();
			mPresenter.loadSeries(mManufacturerInfos.get(position).getCode());
		}
	}
	
	private void onSeriesAdapterClick(int position) {
		if (mSeriesInfos != null) {
			serise = mSeriesInfos.get(position).getName();
			// The series id, not a code, keys the model request; the name is kept for the final
			// intent.
			mPresenter.loadModel(mSeriesInfos.get(position).getId());
		}
	}
	

	
	/**
	 * Maps a touched letter to a list row by counting the manufacturers whose pinyin initial comes
	 * before it.
	 */
	public class LetterListViewListener implements
	 RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			int num = 0;
			for (int i=0;i<mMauStr.size();i++) {
				if("a".equals(s)){
					num = 0;
				}else if (StringUtils.character2ASCII(mMauStr.get(i).substring(0, 1)) < StringUtils.character2ASCII(s)+ 32) {
					 num++;
				 } 
			}
			if(num!=0){
				mListManufacturers.setSelection(num);
			}else{
				mListManufacturers.setSelection(0);
			}
		}
	}

	
	
	@Override
	public void showToast(String msg) {
		Toast.makeText(CarTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
