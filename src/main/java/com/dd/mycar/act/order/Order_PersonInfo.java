/*
 * Form for the buyer's car and contact details on the order pages. initCarData fills the car block
 * and prefills the phone from stored user info. initUserInfo sets the values, and their
 * editability by flag, and reformats dates to the "yyyy年MM月dd日 E" display pattern. getUserData
 * reads the form back into an OrderUpData, turning the display date back into "yyyy-MM-dd
 * 00:00:00". The date and time rows are put into picker mode in initView.
 */
package com.dd.mycar.act.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.entity.CarInfo;
import com.dd.mycar.order.entity.OrderUpData;
import com.dd.mycar.util.ShareData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 订单确认.5协会成员信息填写
 */
public class Order_PersonInfo extends LinearLayout {
	PersonInfo_Item pItem_name, pItem_date, pItem_time;
	EditText edit_phone;
	View v_edit_icon;
	TextView tv_brand, tv_series, tv_type;
	ImageView v_car_icon;
	RelativeLayout rel_car;

	/**
	 * A missing or failed image falls back to store_normal. RGB_565 with no memory cache keeps the
	 * bitmap light.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.store_normal)
			.showImageOnFail(R.drawable.store_normal)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	public Order_PersonInfo(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Order_PersonInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.order_personinfo, this, true);

		// 车辆信息
		rel_car = (RelativeLayout) vBoot.findViewById(R.id.rel_ici_group);
		v_car_icon = (ImageView) vBoot.findViewById(R.id.v_ici_car_icon);
		tv_brand = (TextView) vBoot.findViewById(R.id.tv_ici_brand);
		tv_series = (TextView) vBoot.findViewById(R.id.tv_ici_series);
		tv_type = (TextView) vBoot.findViewById(R.id.tv_ici_type);

		// 协会用户信息填写
		pItem_name = (PersonInfo_Item) vBoot.findViewById(R.id.pi_op_user_name);
		pItem_name.setTitle(R.string.user_name);
		pItem_date = (PersonInfo_Item) vBoot.findViewById(R.id.pi_op_date);
		pItem_date.setTitle(R.string.user_date);
		// 0 makes the date row open a calendar; 1 below makes the time row open a time dialog.
		pItem_date.setEditListener(0);
		pItem_time = (PersonInfo_Item) vBoot.findViewById(R.id.pi_op_time);
		pItem_time.setTitle(R.string.user_time);
		pItem_time.setEditListener(1);
		edit_phone = (EditText) vBoot.findViewById(R.id.edit_op_phone);
		v_edit_icon = vBoot.findViewById(R.id.v_op_edit_icon);
	}
	

	/**
	 *  传入车辆信息
	 * @param carinfo
	 */
	public void initCarData(CarInfo carinfo){
		tv_brand.setText(carinfo.getBrandName());
		tv_series.setText(carinfo.getSeriesName());
		tv_type.setText(carinfo.getStylesName());
		// The car's image path is appended to a fixed base address.
		imageLoader.displayImage("http://img.carapp.example/" + carinfo.getImage(), v_car_icon, options);
		//电话号码写入
		System.out.println("CommonData.USER_PHOTONUMBER"+CommonData.USER_PHOTONUMBER);
		// The stored user string is split on '#' and its first segment is taken as the phone
		// number; without a '#' the whole string is used. It overwrites any number set earlier by
		// initUserInfo.
		String user = ShareData.getInstance().getUserInfo(getContext());
		if (user!=null){
			String [] spotinfo = user.split("#");
			setPhoneNum(spotinfo[0]);
		}
	}
	
	/**
	 * 设置电话号码
	 * @param number
	 */
	private void setPhoneNum(String number){
		edit_phone.setText(number);
		
	}
	
	/**
	 *  去车辆显示
	 */
	public void setCarGone(){
		rel_car.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化用户信息显示
	 * @param name 姓名
	 * @param tel  联系方式
	 * @param date 日期
	 * @param time 时间
	 * @param flag 是否为订单详情 0,订单确认界面，可操作。 3，订单详情界面，不可操作
	 */
	public void initUserInfo(String name, String tel,String date, String time, int flag){
		boolean nameFlag = true;
		boolean dateFlag = true;
		// Detail view: everything is read-only, and the date arrives as "yyyy-MM-dd HH:mm:ss".
		if(flag == 3){
			nameFlag = false;
			dateFlag = false;
			// 订单详情时间显示
			 //YYYY-MM-DD HH:MM:SS
            SimpleDateFormat formatterq = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");                          
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 E");
            try {
				// If parsing fails, date keeps the value it came in with and the error is only
				// printed.
				date = formatter.format(formatterq.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			v_edit_icon.setVisibility(View.GONE);
		}
		else if(flag == 0){
			 //YYYY-MM-DD
            SimpleDateFormat formatterq = new SimpleDateFormat("yyyy-MM-dd");                          
            // Confirmation view: name and phone stay editable, date and time are fixed, and the
            // date arrives as "yyyy-MM-dd". Any other flag leaves everything editable and the date
            // unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 E");
            try {
				date = formatter.format(formatterq.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			nameFlag = true;
			dateFlag = false;
		}
		// With true, setContent leaves visibility alone, so rows in picker mode keep showing their
		// click text.
		pItem_name.setContent(name, nameFlag);
		
		edit_phone.setText(tel);
		// The phone shares the name row's editability.
		edit_phone.setEnabled(nameFlag);
		
		pItem_date.setContent(date, dateFlag);
		pItem_time.setContent(time, dateFlag);
	}
	/**
	 * 获取用户信息
	 * @param oUpData
	 */
	public void getUserData(OrderUpData oUpData){
		oUpData.setBuyerName(pItem_name.getContent());
		oUpData.setBuyerTel(edit_phone.getText().toString());
		// A display value in "yyyy年MM月dd日 E" form becomes "yyyy-MM-dd E" after the replacements.
		// Splitting on the space keeps "yyyy-MM-dd", and " 00:00:00" is appended. An empty date is
		// passed on as empty.
		if(!pItem_date.getContent().equals("")){
		String[] serviceDate=pItem_date.getContent().replace("年", "-").replace("月", "-").replace("日", "").split(" ");
		oUpData.setServiceDate(serviceDate[0]+" 00:00:00");
		}else{
		oUpData.setServiceDate(pItem_date.getContent());
		}
		oUpData.setServiceTime(pItem_time.getContent());
	}
}
