/*
 * Personal-center tab that builds its views and presenter in onCreateView, then refreshes its
 * login-dependent header whenever it is both resumed and visible to the user. Login state is read
 * from the static CommonData.USER_ID. When it is set, the presenter is asked to load the user's
 * info, and bindUserInfo later shows the phone number; otherwise the header shows a login prompt.
 * Row clicks go through onClick, where isLogin lets through the car and coupon screens or opens
 * login instead. Share content for WeChat chats, WeChat moments, QZone and Sina is registered on
 * one social service each time the view is built, and the share row opens that panel.
 */
package com.dd.mycar.personal.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.act.LoginActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.view.CouponListAct;
import com.dd.mycar.personal.entity.PersonalInfo;
import com.dd.mycar.personal.presenter.PersonalCenterPresenter;
import com.dd.mycar.personal.presenter.PersonalCenterPresenterImpl;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.MyCommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener, PersonalCenterView {

	private RelativeLayout mycar_rl; 
	private RelativeLayout mycoupon_rl; 
	private RelativeLayout question_rl;
	private RelativeLayout share_rl;
	private RelativeLayout service_rl;
	private RelativeLayout setting_rl;
	private ImageView person_logo;
	private PersonalCenterPresenter mPresenter;
	private AppTitle act_person_title;
	private TextView user_phone_num;
	private ImageView user_photo;
	
	/**
	 * Social service that initShare fills with platforms and content and the share row opens; it
	 * is looked up by the descriptor "com.umeng.share".
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Display options for user images: an empty URI or a failed load falls back to the person
	 * drawable, RGB_565 uses 2 bytes per pixel, and results are cached both in memory and on disk.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.person)
	.showImageOnFail(R.drawable.person) .bitmapConfig(Bitmap.Config.RGB_565)
	.cacheOnDisk(true).cacheInMemory(true) 	.build();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not resolved
		// against container; the SuppressLint annotation silences the lint warning about this.
		View view = inflater.inflate(R.layout.personal_center_layout, null);
		init(view);
		return view;
	}
	
	/**
	 * The presenter is created last, so a setUserVisibleHint call that arrives before this runs
	 * sees mPresenter as null and skips initData, which would otherwise touch views that are not
	 * found yet.
	 */
	private void init(View view) {
		initShare();
		act_person_title = (AppTitle) view.findViewById(R.id.act_person_title);
		act_person_title.setTitle("我的");
		act_person_title.setBackGone();
		
		person_logo = (ImageView) view.findViewById(R.id.person_logo);
		user_photo = (ImageView) view.findViewById(R.id.user_photo);
		
		user_phone_num = (TextView) view.findViewById(R.id.user_phone_num);
		user_phone_num.setOnClickListener(this);
		mycar_rl = (RelativeLayout) view.findViewById(R.id.mycar_rl);
		mycoupon_rl = (RelativeLayout) view.findViewById(R.id.mycoupon_rl);
		question_rl = (RelativeLayout) view.findViewById(R.id.question_rl);
		share_rl = (RelativeLayout) view.findViewById(R.id.share_rl);
		service_rl = (RelativeLayout) view.findViewById(R.id.service_rl);
		setting_rl = (RelativeLayout) view.findViewById(R.id.setting_rl);
		
		user_photo.setOnClickListener(this);
		mycar_rl.setOnClickListener(this);
		mycoupon_rl.setOnClickListener(this);
		question_rl.setOnClickListener(this);
		share_rl.setOnClickListener(this);
		service_rl.setOnClickListener(this);
		setting_rl.setOnClickListener(this);
		// Attaching this fragment lets the presenter's callbacks (bindUserInfo, showProgress,
		// dismissProgress, showToast) reach it.
		mPresenter = new PersonalCenterPresenterImpl(getActivity());
		mPresenter.attachView(this);
		
	}

	/**
	 * When logged in, this asks the presenter for the user's info and shows the logged-in avatar;
	 * the phone number text is set only by bindUserInfo. When logged out, the default avatar and
	 * the login prompt replace whatever was shown before, for example after the settings screen
	 * clears USER_ID.
	 */
	private void initData() {
		if(CommonData.USER_ID !=null){
			mPresenter.loadUserInfos(CommonData.USER_ID);
			user_photo.setImageResource(R.drawable.person_islogin);
		}else{
			user_photo.setImageResource(R.drawable.person);
			user_phone_num.setText("点击登录");
		}
	}

	private void initShare() {
		// QQ and Tencent Weibo are taken off the share panel; RENREN and DOUBAN are removed later,
		// on each tap of the share row.
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ,SHARE_MEDIA.TENCENT);
		
		// Two WeChat handlers share one app id: this one has setToCircle(true) and serves moments,
		// the next serves chats.
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),CommonData.WXappID,CommonData.WXappSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),CommonData.WXappID,CommonData.WXappSecret);
		wxHandler.addToSocialSDK();

		// Each platform gets its own content object with the same text, title, image g2 and target
		// URL.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("4S店品质服务一键预约，服务资源整合乐享低价，跨平台增值服务超值享受!");
		weixinContent.setTitle("我的车－开启智慧车生活");
		weixinContent.setTargetUrl("http://share.example/uploads/xieyi/fenxiang.html");
		weixinContent.setShareImage(new UMImage(getActivity(),R.drawable.g2));
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("4S店品质服务一键预约，服务资源整合乐享低价，跨平台增值服务超值享受!");
		circleMedia.setTitle("我的车－开启智慧车生活");
		circleMedia.setShareImage(new UMImage(getActivity(),R.drawable.g2));
		circleMedia.setTargetUrl("http://share.example/uploads/xieyi/fenxiang.html");
		mController.setShareMedia(circleMedia);
		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),CommonData.QQappID,CommonData.QQappkey);
		qZoneSsoHandler.addToSocialSDK();

		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.setShareContent("4S店品质服务一键预约，服务资源整合乐享低价，跨平台增值服务超值享受!");
		qzoneContent.setTitle("我的车－开启智慧车生活");
		qzoneContent.setShareImage(new UMImage(getActivity(),R.drawable.g2));
		qzoneContent.setTargetUrl("http://share.example/uploads/xieyi/fenxiang.html");
		mController.setShareMedia(qzoneContent);
		
		SinaShareContent sinaContent = new SinaShareContent();
		// Sina's text also carries the link inside the message body, not only as the target URL.
		sinaContent.setShareContent("4S店品质服务一键预约，服务资源整合乐享低价，跨平台增值服务超值享受!，http://share.example/uploads/xieyi/fenxiang.html");
		sinaContent.setTitle("我的车－开启智慧车生活");
		sinaContent.setShareImage(new UMImage(getActivity(),R.drawable.g2));
		sinaContent.setTargetUrl("http://share.example/uploads/xieyi/fenxiang.html");
		mController.setShareMedia(sinaContent);
		
	}
	@Override
	public void onClick(View v) {
		// The photo and the phone-number text call isLogin only for its side effect: when logged
		// out it opens the login screen, and when logged in the tap does nothing.
		switch (v.getId()) {
		case R.id.user_photo:
		case R.id.user_phone_num:
			isLogin();
			break;
		case R.id.mycar_rl:
			if(isLogin()){
				Intent intent = new Intent(getActivity(),MyCarPortActivity.class);
				intent.putExtra("flag", -1);
				startActivity(intent);
			}
			break;
		case R.id.mycoupon_rl:
			if(isLogin()){
				Intent intent = new Intent(getActivity(),CouponListAct.class);
				startActivity(intent);
			}
			break;
		// The FAQ and settings screens open without a login check.
		case R.id.question_rl:
			Intent intent = new Intent(getActivity(),FAQActivity.class);
			startActivity(intent);
			break;
		case R.id.share_rl:
	        mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN );
	        mController.openShare(getActivity(), false); 
			break;
		case R.id.service_rl:
			final MyCommonDialog dialog = new MyCommonDialog(getActivity());
			dialog.show();
			// The dialog shows the service_tel string resource, while the number dialed below
			// comes from CommonData.SERVICE_TEL.
			dialog.setData("客服",getActivity().getResources().getString(R.string.service_tel), "取消", "呼叫", false);
			dialog.setOnSelectListener(new MyCommonDialog.DialogOnSelectListener() {
				@Override
				public void sureSelected(boolean select) {
					// the second button ("call") reports select == false
					if(!select){
						// If SERVICE_TEL is null, nothing opens. ACTION_DIAL only opens the dialer
						// with the number filled in; it does not place the call.
						if(CommonData.SERVICE_TEL != null){
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CommonData.SERVICE_TEL));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				}
			});
			break;
		case R.id.setting_rl:
			Intent intent5 = new Intent(getActivity(),SettingsActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true if a user is logged in; otherwise opens the login screen and returns false.
	 */
	private boolean isLogin() {
		// After a login from here, the host resumes and onResume reruns initData, so the header
		// refreshes on return.
		if(CommonData.USER_ID !=null){
			return true;
		}else{
			Intent intent2 = new Intent(getActivity(),LoginActivity.class);
			intent2.putExtra("flag",5);
			startActivity(intent2);
			return false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView there is nothing to fill yet; onResume loads the visible tab then.
		if(isVisibleToUser && mPresenter != null){
			initData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing for "MainScreen"; onPause ends it under the same name, so the two
		// names must match.
		MobclickAgent.onPageStart("MainScreen"); 
		// Fragments that are resumed but not shown skip loading; only the visible tab fills its
		// header.
		if(getUserVisibleHint()){
			initData();
		}
	}

	@Override
	public void bindUserInfo(PersonalInfo info) {
		// A null info leaves the header text as it was.
		if(info != null){
			user_phone_num.setText(info.getUserInfo().getTel());
		}
	}

	@Override
	public void showProgress() {
		// ProgressView is a shared singleton, so dismissProgress closes whatever dialog that
		// instance currently holds.
		ProgressView.getInstance().dialogShow(getActivity());
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
}
