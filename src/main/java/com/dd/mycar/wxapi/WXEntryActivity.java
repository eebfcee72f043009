package com.dd.mycar.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信sdk分享回调，包名有要求
 * */
public class WXEntryActivity extends WXCallbackActivity {

}
