/*
 * Shows the current user's cars (CommonData.USER_ID), or an empty-state panel when there are none.
 * The list is reloaded through a MyCarPortPresenterImpl on every onResume, so it refreshes after
 * returning from CarTypeActivity, which both add buttons open. A long press enters delete mode:
 * rows can be checked, the check box toggles all of them, and the delete button sends the checked
 * ids, while back leaves delete mode first. A plain tap stores the car in CommonData and,
 * depending on the flag the activity was started with, opens the car info or store screen.
 */
package com.dd.mycar.personal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.act.CarInfoActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.personal.adapter.MyCarAdapter;
import com.dd.mycar.personal.entity.MyCarInfo;
import com.dd.mycar.personal.presenter.MyCarPortPresenter;
import com.dd.mycar.personal.presenter.MyCarPortPresenterImpl;
import com.dd.mycar.store.view.OtherStoreActivity;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.view.AppTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCarPortActivity extends BaseActivity implements MyCarPortView,
		View.OnClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	private AppTitle act_mycarport_title;
	private ListView mycarport_listivew;
	private MyCarAdapter adapter;
	private LinearLayout havecar_rl;
	private RelativeLayout nocar_rl;
	private RelativeLayout mycarport_delete_rl;
	private Button continue_add, promptly_add, mycarport_delete_btn;
	private List<MyCarInfo> myCarInfo;
	private String carId;
	private CheckBox mycarport_check;
	private MyCarPortPresenter mPresenter;
	/**
	 * Mode from the "flag" extra, -1 if absent. onItemClick opens CarInfoActivity for 0,
	 * OtherStoreActivity for 2 or 4, and no screen for any other value.
	 */
	private int flagW = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycarport_layout);

		flagW = getIntent().getIntExtra("flag", -1);
		init();
	}

	private void init() {
		act_mycarport_title = (AppTitle) findViewById(R.id.act_mycarport_title);
		act_mycarport_title.setTitle("我的车库");
		mycarport_listivew = (ListView) findViewById(R.id.mycarport_listivew);
		mycarport_listivew.setOnItemLongClickListener(this);
		mycarport_listivew.setOnItemClickListener(this);
		havecar_rl = (LinearLayout) findViewById(R.id.havecar_rl);
		nocar_rl = (RelativeLayout) findViewById(R.id.nocar_rl);
		continue_add = (Button) findViewById(R.id.continue_add);
		promptly_add = (Button) findViewById(R.id.promptly_add);
		mycarport_delete_rl = (RelativeLayout) findViewById(R.id.mycarport_delete_rl);
		mycarport_delete_btn = (Button) findViewById(R.id.mycarport_delete_btn);
		mycarport_delete_btn.setOnClickListener(this);
		mycarport_check = (CheckBox) findViewById(R.id.mycarport_check);
		mycarport_check.setOnCheckedChangeListener(this);

		continue_add.setOnClickListener(this);
		promptly_add.setOnClickListener(this);

		mPresenter = new MyCarPortPresenterImpl(this);
		mPresenter.attachView(this);

	}

	private void initData() {
		// The old list is dropped before reloading; bindMycar sets the new one.
		myCarInfo = null;
		mPresenter.loadMycarPort(CommonData.USER_ID);
	}

	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(this);
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}

	@Override
	public void bindMycar(List<MyCarInfo> infos) {
		myCarInfo = infos;
		adapter = new MyCarAdapter(MyCarPortActivity.this, myCarInfo);
		mycarport_listivew.setAdapter(adapter);
		// A null or empty result shows the empty-state panel instead of the list.
		if (myCarInfo == null || myCarInfo.size() == 0) {
			havecar_rl.setVisibility(View.GONE);
			nocar_rl.setVisibility(View.VISIBLE);
		} else {
			havecar_rl.setVisibility(View.VISIBLE);
			nocar_rl.setVisibility(View.GONE);
		}
		// Every new adapter starts outside delete mode.
		adapter.setCanDelete(false);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(MyCarPortActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_add:
		case R.id.promptly_add:
			Intent intent = new Intent(MyCarPortActivity.this,
					CarTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.mycarport_delete_btn:
			deleteMyCar();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the ids of checked rows with commas and sends them in one request; if nothing is
	 * checked, no request is made. Flags true, false, true over ids 7, 8, 9 build "7,9,", which is
	 * trimmed to "7,9". The flag list is indexed against myCarInfo, so it must not be longer.
	 */
	private void deleteMyCar() {
		List<Boolean> list = adapter.getDeleteData();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)) {
				sb.append(myCarInfo.get(i).getUserCarInfo().getId() + ",");
			}
		}
		if (sb.length() != 0) {
			carId = sb.toString().substring(0, sb.length() - 1);
			mPresenter.deleteMyCar(CommonData.USER_ID, carId);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// A long press on any row enters delete mode: the delete bar appears, rows become
		// checkable and the continue-add button is hidden.
		mycarport_delete_rl.setVisibility(View.VISIBLE);
		adapter.setCanDelete(true);
		continue_add.setVisibility(View.GONE);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the delete bar is visible only leaves delete mode and unchecks every row;
		// this case is not passed to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mycarport_delete_rl.isShown()) {
			mycarport_delete_rl.setVisibility(View.GONE);
			adapter.setCanDelete(false);
			continue_add.setVisibility(View.VISIBLE);
			adapter.setAllDelete(false);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The select-all box sets every row's delete flag to its own state.
		adapter.setAllDelete(isChecked);
	}

	@Override
	public void deleteMyCar(boolean success) {
		// On success, the delete bar closes and the list is reloaded through the presenter instead
		// of being edited locally.
		if (success) {
			mycarport_delete_rl.setVisibility(View.GONE);
			continue_add.setVisibility(View.VISIBLE);
			initData();
		} else {
			showToast("删除车辆失败，请重试！！");
		}
	}

	private void deleteData() {
		if (carId != null) {
			String[] s = carId.split(",");
			for (int i = 0; i < s.length; i++) {
				for (int j = 0; j < myCarInfo.size(); j++) {
					if (s[i].equals(myCarInfo.get(j))) {
						myCarInfo.remove(j);
					}
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped car is handed on through the shared CommonData fields rather than intent
		// extras, and they are set for every flag value.
		CommonData.carInfo = myCarInfo.get(position).getCarInfo();
		CommonData.style_id = myCarInfo.get(position).getUserCarInfo()
				.getStylesId();
		if (flagW == 0) {
			Intent intent_unkeep = new Intent(MyCarPortActivity.this,
					CarInfoActivity.class);
			intent_unkeep.putExtra("flag", flagW);
			startActivity(intent_unkeep);
		} else if (flagW == 4 || flagW == 2) {
			Intent intent_other = new Intent(MyCarPortActivity.this,
					OtherStoreActivity.class);
			intent_other.putExtra("flag", flagW);
			startActivity(intent_other);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Loading here rather than in onCreate refreshes the list each time the screen returns to
		// the foreground.
		initData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.detachView();
	}
	
}
