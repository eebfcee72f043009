/*
 * Logs a user in with a phone number and an SMS verification code, then opens a screen chosen by
 * the "flag" extra the activity was started with. Tapping the verify text posts the number to
 * request a code and starts a 60-second countdown. Tapping login posts the number and code to a
 * second endpoint. Both requests share one callback, and flagPost, set just before each post,
 * tells dealResult which reply it is handling. A background thread ticks once a second into a
 * main-thread Handler that drives the countdown, and text watchers keep the icons and button looks
 * in step with what has been typed.
 */
package com.dd.mycar.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.HomeGoods;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.personal.view.MyCarPortActivity;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.OrderStatues;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ShareData;
import com.dd.mycar.view.CustomRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener,MvpView,View.OnFocusChangeListener{
    private ImageView icon_phone;
    private ImageView icon_code;
	private CustomRelativeLayout layoutlogin;
    private TextView verify_text;
    private EditText login_name_edit;
    private EditText register_code_edit;
    private LinearLayout top_ll;
    private ScrollView scroll;
    private Button btn_login_dl;
    private ImageView img_name_delete;
    private ImageView img_code_delete;
    private HomeGoods hGoods;
    private TextView tv_ar_my_text;

    private int flagWhere;
    private boolean keyBoardShowFlag;
    private String tel,smsCode;
    private int color_gray;
    /**
     * Tells the shared callback which request is answering: 0 for the SMS code request, 1 for the
     * login request.
     */
    private int flagPost=0;
    
    private static final int TIMER=0;
    /**
     * Keeps the timer thread looping. It is cleared in finish and onDestroy, so the thread exits
     * after its current sleep.
     */
    private boolean isRun=true;
    /**
     * True only while a countdown runs after a code request. The handler ignores ticks otherwise.
     */
    private boolean isGet=false;
    /**
     * seconds starts equal to totalS (60) and is set to 0 when a countdown ends. The phone watcher
     * reads those two values as "no countdown in progress".
     */
    private int totalS=60,seconds=totalS;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_layout);
		// Flag 3 means the user came from a goods order and must carry a HomeGoods extra, which
		// dealSData reads later. Flag 5 makes a successful login just close this screen. Any other
		// value is forwarded to MyCarPortActivity.
		flagWhere=getIntent().getIntExtra("flag",0);
		if(flagWhere==3)//从商品订单进入
		    hGoods=(HomeGoods)getIntent().getSerializableExtra("goods");
		initView();
	}
	private void initView(){
	    color_gray=getResources().getColor(R.color.black_b2);
        layoutlogin=(CustomRelativeLayout) findViewById(R.id.layoutlogin);
        scroll=(ScrollView)findViewById(R.id.scroll);
        top_ll=(LinearLayout)findViewById(R.id.top_ll);
        verify_text=(TextView)findViewById(R.id.verify_text);
        login_name_edit=(EditText)findViewById(R.id.login_name_edit);
        register_code_edit=(EditText)findViewById(R.id.register_code_edit);
        btn_login_dl=(Button)findViewById(R.id.btn_login_dl);
        icon_phone=(ImageView)findViewById(R.id.icon_phone);
        icon_code=(ImageView)findViewById(R.id.icon_code);
        img_name_delete=(ImageView)findViewById(R.id.img_name_delete);
        img_code_delete=(ImageView)findViewById(R.id.img_code_delete);
        tv_ar_my_text=(TextView)findViewById(R.id.tv_ar_my_text);
        login_name_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        login_name_edit.setOnFocusChangeListener(this);
        register_code_edit.setOnFocusChangeListener(this);
        login_name_edit.addTextChangedListener(login_name_edit_watch);
        register_code_edit.addTextChangedListener(register_code_edit_watch);
        // The verify text stays disabled until the phone watcher sees 11 characters.
        verify_text.setEnabled(false);
        verify_text.setOnClickListener(this);
        btn_login_dl.setOnClickListener(this);
        img_name_delete.setOnClickListener(this);
        img_code_delete.setOnClickListener(this);
        tv_ar_my_text.setOnClickListener(this);
        findViewById(R.id.btn_login_register).setOnClickListener(this);
        findViewById(R.id.lin_login_forget_pwd).setOnClickListener(this);
        // Starts the once-per-second tick thread right away. Ticks are ignored until a code is
        // requested.
        new Thread(new ThreadTimer()).start();
        layoutlogin.setOnkbdStateListener(kybdlistener);
	}
	
	private boolean isMobileNO(String mobiles) {
        // Accepts 11 digits starting with 13, 15 (third digit not 4), 17 or 18. For example,
        // 13812345678 matches and 15412345678 does not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_dl://登录
		    // Checks run in this order: a valid number, a code reply already received (smsCode
		    // set), the same number the code was sent to, and a non-blank code. The typed code is
		    // sent in the login post rather than compared with smsCode locally.
		    if(login_name_edit.getText().length()==11&&isMobileNO(login_name_edit.getText().toString())){
		        if(smsCode!=null){
		            if(tel.equals(login_name_edit.getText().toString())){
	                    if(!register_code_edit.getText().toString().trim().equals(""))
	                        toLogin();
	                    else
	                        showToast("请输入正确的验证码");
		            }else{
		                showToast("您的手机号码跟刚才获取验证码的号码不一致！");
		            }
	            }else
	                showToast("请输入正确的验证码");
            }else
                showToast("请输入正确的手机号");
			break;
		case R.id.img_name_delete://删除手机号
		    login_name_edit.setText(null);
		    img_name_delete.setVisibility(View.GONE);
			break;
		case R.id.verify_text://获取验证码
		    if(login_name_edit.getText().length()==11&&isMobileNO(login_name_edit.getText().toString())){
		        // Setting isGet and resetting seconds before the request starts the countdown at
		        // once, so the next tick shows 59秒. tel remembers the number so login can insist
		        // on the same one.
		        isGet=true;
                seconds=totalS;
                verify_text.setText(seconds + "秒");
                verify_text.setTextColor(color_gray);
                verify_text.setEnabled(false);
                tel=login_name_edit.getText().toString();
                toUpSMS(login_name_edit.getText().toString());  
            }else
                showToast("请输入正确的手机号");
			break;
		case R.id.img_code_delete://删除验证码
		    register_code_edit.setText(null);
		    img_code_delete.setVisibility(View.GONE);
			break;
		case R.id.tv_ar_my_text:
            Intent intent=new Intent(this,AgreementActivity.class);
            startActivity(intent);
            break;
		case R.id.btn_login_register://注册
		    startActivityForResult(new Intent(this,RegisterActivity.class),0);
		    break;
		case R.id.lin_login_forget_pwd://忘记密码
		    startActivity(new Intent(this,RegisterActivity.class).putExtra("flag",1));
		    break;
		default:
			break;
		}
	}
	//发送验证码
	public void toUpSMS(String tel){
	    // Set before posting so that dealResult treats the reply as a code request.
	    flagPost=0;
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", tel);
		params.addBodyParameter("appId", "YOUR_APP_ID");
		HttpCommon.getInstance().getDataPost("http://api.example/api/user/regmandaoLogin.do", params, callBack);
	}
	//登录
	private void toLogin() {
        // Set before posting so that dealResult hands the reply to dealLoginData.
        flagPost=1;
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", login_name_edit.getText().toString());
        params.addBodyParameter("code", register_code_edit.getText().toString().trim());
        params.addBodyParameter("appId", "YOUR_APP_ID");
        HttpCommon.getInstance().getDataPost("http://api.example/api/user/regiterAndLogin.do?", params, callBack);
    }
	//短信验证码及登录回调
	 private void dealResult(String result) {
	       try {
	           Log.e("123", "result received");
	           Gson gson = new Gson();
	           // Both replies are parsed as BaseRes<String>. Processing goes on only when the head
	           // code is "1001"; any other code shows the head message.
	           BaseRes<String> bRsp = gson.fromJson(result, new TypeToken<BaseRes<String>>() {}.getType());
	           if (bRsp.getHead().getCode().equals("1001")) {
	               if (bRsp.getData()!=null) {
	                   // A data value of "-2" shows the user-exists toast and "0" shows the
	                   // submission-failed toast. Any other value is stored as smsCode for a code
	                   // request, or for a login is passed to dealLoginData, which parses the same
	                   // text again.
	                   if(!bRsp.getData().equals("0")&&!bRsp.getData().equals("-2")){
	                       if(flagPost==0){//短信验证码
	                           smsCode=bRsp.getData();
	                           showToast("验证码已发送");
	                       }else if(flagPost==1)//登录
	                           dealLoginData(result);
	                   }else{
	                       if(bRsp.getData().equals("-2"))
	                           showToast("用户已存在！");
	                       else
	                           showToast("提交失败！");
	                   }
	               } else 
	                   showToast(getString(R.string.notice_nodata));
	           }else
	               showToast(bRsp.getHead().getMsg());
	       } catch (Exception e) {
	           showToast(getString(R.string.notice_nodata));
	       }finally{
	           // The progress dialog is hidden after every reply, whichever branch ran.
	           dismissProgress();
	       }
	    }
	 /**
	  * One callback serves both posts. A network failure hides the dialog and shows the no-data
	  * toast without touching flagPost or the countdown.
	  */
	 RequestCallBack<String> callBack = new RequestCallBack<String>() {
	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	            dealResult(responseInfo.result);
	        }
	        @Override
	        public void onFailure(HttpException error, String msg) {
	            dismissProgress();
	            showToast(getString(R.string.notice_nodata));
	        }
	    };
	 //处理登录数据
	    private void dealLoginData(String result) {
	        try {
	            Log.e("123", "login_result received");
	            Gson gson = new Gson();
	            BaseRes<String> bRsp = gson.fromJson(result, new TypeToken<BaseRes<String>>() {}.getType());
	            if (bRsp.getHead().getCode().equals("1001")) {
	                String userId=bRsp.getData();
	                // Here data is the user id. Empty gives the no-data toast, "0" gives the login
	                // notice toast, and anything else signs the user in.
	                if (TextUtils.isEmpty(userId)) {
	                    showToast(getString(R.string.notice_nodata));
	                    dismissProgress();
	                }else if(userId.equals("0")){
	                    showToast(getString(R.string.notice_login));
	                    dismissProgress();
	                }else{
	                    // 保存用户信息
	                    CommonData.USER_ID=userId;
	                    // Saves the phone number and the received code reply as one string joined
	                    // by '#'.
	                    ShareData.getInstance().setUserInfo(this,tel + "#" + smsCode);//保存用户名 密码
	                    MobclickAgent.onProfileSignIn(userId);//友盟Id统计
	                    dealSData();
	                }             
	            }else{
	                dismissProgress();
	                showToast(bRsp.getHead().getMsg());
	            }
	        } catch (Exception e) {
	            dismissProgress();
	            showToast(getString(R.string.notice_nodata));
	        }
	    }
	    //登录完成处理数据
	    private void dealSData() {
	        // Routing after login: flag 5 just closes this screen, flag 3 opens
	        // OrderDetailActivity built from the goods extra, and any other flag opens
	        // MyCarPortActivity with the same flag. Each branch finishes this activity.
	        if(flagWhere==5){
	            dismissProgress();
	            finish();
	        }else if(flagWhere==3){
	            dismissProgress();
	            //商品进入订单
                Intent intent_order=new Intent(this,OrderDetailActivity.class);
                // hGoods is set only when the flag is 3, so this branch depends on the goods extra
                // given at start.
                intent_order.putExtra("flag", NumberDeal.perStringToInt(hGoods.getClasses()));
                intent_order.putExtra("name",OrderStatues.getStatuesTitle(hGoods.getClasses()));
                intent_order.putExtra("content", hGoods.getName());
                intent_order.putExtra("goodsId", hGoods.getGoodsId());
                intent_order.putExtra("price", hGoods.getMycarPrice());
                intent_order.putExtra("price4s", hGoods.getOldPrice());
                intent_order.putExtra("otherFlag",1);
                intent_order.putExtra("shopName",hGoods.getShopName());
                intent_order.putExtra("shopAdr",hGoods.getShopAddr());
                intent_order.putExtra("shopId",hGoods.getShopId());
                intent_order.putExtra("shopTel",hGoods.getShopTel());
	            startActivity(intent_order);
	            finish();
	        }else{
	            dismissProgress();
	            Intent intent_car=new Intent(this,MyCarPortActivity.class);
	            intent_car.putExtra("flag",flagWhere);
	            startActivity(intent_car);
	            finish();
	        }
	    }
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Any RESULT_OK return, such as from RegisterActivity started with request 0, is
	        // treated as a finished login and routed the same way.
	        if(resultCode==RESULT_OK){
	            dealSData();
	        }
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
	/**
	 * 显示进度
	 */
	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(this);
	}
	/**
	 * 隐藏进度
	 */
	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}
	/**
	 * 吐司
	 */
	@Override
	public void showToast(String msg) {
		// Concatenating with an empty string turns a null message into the text "null".
		Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    switch (v.getId()) {
        default:
            break;
        }
	}
	
    CustomRelativeLayout.onKybdsChangeListener kybdlistener = new CustomRelativeLayout.onKybdsChangeListener() {
        public void onKeyBoardStateChange(int state) {
            switch (state) {
            // -3 means the keyboard opened. The header is hidden and the form scrolled up 600
            // pixels only on the first report, because keyBoardShowFlag stays true until -2
            // arrives. Posting to the scroll view runs the change later through its message queue.
            case -3://键盘弹出
                if(!keyBoardShowFlag){
                    scroll.post(new Runnable() {
                        public void run() {
                            top_ll.setVisibility(View.GONE);
                            scroll.smoothScrollBy(0, 600);
                        }
                    });
                }
                keyBoardShowFlag=true;
                break;
            case -2://键盘收起
                scroll.post(new Runnable() {
                    public void run() {
                        top_ll.setVisibility(View.VISIBLE);
                    }
                });
                keyBoardShowFlag=false;
                break;
            }
        }
    };
    TextWatcher login_name_edit_watch = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @SuppressLint("NewApi")
        public void afterTextChanged(Editable s) {
            // The login button gets the pressed shape only for an 11-character number with a
            // 4-character code. This is only visual; onClick does its own checks.
            if(login_name_edit.getText().length()==11&&register_code_edit.getText().length()==4)
                btn_login_dl.setBackground(getResources().getDrawable(R.drawable.pressd_shape));
            else
                btn_login_dl.setBackground(getResources().getDrawable(R.drawable.default_shape));
            // The verify text's enabled state changes only when no countdown is running (seconds
            // at 60 or 0), so editing the number mid-countdown cannot re-enable it.
            if(seconds==totalS||seconds==0){
              if(s.length()==11){
                  verify_text.setEnabled(true);
                  verify_text.setTextColor(getResources().getColor(R.color.login_code));
              }else{
                  verify_text.setEnabled(false);
                  verify_text.setTextColor(color_gray);
              }  
            }
            // An empty number hides the clear button and switches to the plain phone icon.
            if (s == null || s.length() == 0){
                img_name_delete.setVisibility(View.GONE);
                icon_phone.setImageResource(R.drawable.icon_phone_nomal);
            }else{
                img_name_delete.setVisibility(View.VISIBLE);
                icon_phone.setImageResource(R.drawable.icon_phone);
            }
        }
    };
    TextWatcher register_code_edit_watch = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @SuppressLint("NewApi")
        public void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0){
                img_code_delete.setVisibility(View.GONE);
                icon_code.setImageResource(R.drawable.icon_code_normal);
            }else{
                img_code_delete.setVisibility(View.VISIBLE);
                icon_code.setImageResource(R.drawable.icon_code);
                // Unlike the phone watcher, this watcher recomputes the button background only
                // while the code field is non-empty.
                if(login_name_edit.getText().length()==11&&register_code_edit.getText().length()==4)
                    btn_login_dl.setBackground(getResources().getDrawable(R.drawable.pressd_shape));
                else
                    btn_login_dl.setBackground(getResources().getDrawable(R.drawable.default_shape));
            }
        }
    };
    
    @Override
    public void finish() {
        super.finish();
        // Drops pending tick messages and stops the loop, so no countdown message is handled after
        // the screen closes.
        handler.removeCallbacksAndMessages(null);
        isRun=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRun=false;
    }
    /**
     * 刷新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TIMER://获取验证码计时器
                if(isGet){
    				// Counts down while above 1. The tick that finds 1 restores the verify text,
    				// sets seconds to 0 and clears isGet. Starting from 60, the labels run from
    				// 59秒 down to 1秒, then show 验证 on the 60th tick.
    				if(seconds>1){
                        seconds--;
                        verify_text.setText(seconds + "秒");
                    }else{
                        verify_text.setEnabled(true);
                        verify_text.setTextColor(getResources().getColor(R.color.login_code));
                        verify_text.setText("验证");
                        seconds=0;
                        isGet=false;
                    }
                }
                break;
            }
        }
    };
    /**
     * 获取验证码计时器
     */
    class ThreadTimer implements Runnable{
        public void run() {
            try {
				while(isRun){
				    // Sleeps first, so the first tick arrives a second after start. isRun is
				    // checked only between ticks.
				    Thread.sleep(1000);
				    handler.sendEmptyMessage(TIMER);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }
}
