/*
 * Builds the app's main screen: four tab pages in a pager, plus a new-version check at startup.
 * onCreate wires the views, and initFragment registers one fragment per tab constant in a
 * SparseArray that backs the pager. The image buttons route clicks through switchTable, which
 * changes both the selected button and the page. The back-key exit prompt and the update prompt
 * share one dialog listener, so the flagD field records which prompt is open and sureSelected acts
 * on it. The version request runs asynchronously; its callback parses the reply and, when the
 * installed version name differs, keeps the download url and shows the update prompt.
 */
package com.dd.mycar.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dd.mycar.R;
import com.dd.mycar.adapter.ContainerFragmentAdapter;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.Version;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.http.UpdateVersion;
import com.dd.mycar.main.homefra.FirstView;
import com.dd.mycar.main.homefra.HomePageFragment;
import com.dd.mycar.order.view.OrderListFragment;
import com.dd.mycar.personal.view.PersonalCenterFragment;
import com.dd.mycar.store.view.StoreListFragment;
import com.dd.mycar.view.ControlScrollViewPager;
import com.dd.mycar.view.MyCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: MainActivity
 * @Description: 客户端核心页面
 */
public class MainActivity extends BaseFragmentAct implements MyCommonDialog.DialogOnSelectListener,
        View.OnClickListener {

    /**
     * Tells sureSelected which dialog the user answered: 0 for the exit prompt set in onKeyDown, 1
     * for the update prompt set in dealVersionData. Each dialog sets the field just before it is
     * shown, so the value belongs to the prompt opened most recently.
     */
    private int flagD = 0;

    // 首页
    public final static byte TAB_HOME = 0;
    // 商品
    public final static byte TAB_ITEM = 1;
    // 订单
    public final static byte TAB_CART = 2;
    // 个人
    public final static byte TAB_PERSON = 3;

    // 首页
    private HomePageFragment hFragment;
    // 商品
    private StoreListFragment storeFragment;
    // 订单
    public OrderListFragment orderFragment;
    // 个人
    private PersonalCenterFragment personFragment;

    // 开机引导视图
    public FirstView firstView;

    /**
     * Keyed by the TAB_ constants, which switchTable also passes to setCurrentItem as page
     * positions. A new tab therefore needs a key, a button and a switchTable case that all agree.
     */
    private SparseArray<Fragment> sFragments;

    private ControlScrollViewPager viewP;

    private ImageButton imgbtn_home, imgbtn_item, imgbtn_cart, imgbtn_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        initView();
    }

    private void initView() {
        firstView = (FirstView) findViewById(R.id.fv_main_peel);
        viewP = (ControlScrollViewPager) findViewById(R.id.vp_main_content);
        imgbtn_home = (ImageButton) findViewById(R.id.imgbtn_main_home);
        imgbtn_item = (ImageButton) findViewById(R.id.imgbtn_main_item);
        imgbtn_cart = (ImageButton) findViewById(R.id.imgbtn_main_cart);
        imgbtn_person = (ImageButton) findViewById(R.id.imgbtn_main_person);
        imgbtn_home.setOnClickListener(this);
        imgbtn_item.setOnClickListener(this);
        imgbtn_cart.setOnClickListener(this);
        imgbtn_person.setOnClickListener(this);
        initFragment();

        //检测新版本
        getVersionData();
    }

    private void initFragment() {
        hFragment = new HomePageFragment();
        storeFragment = new StoreListFragment();
        orderFragment = new OrderListFragment();
        personFragment = new PersonalCenterFragment();
        sFragments = new SparseArray<Fragment>();
        sFragments.put(TAB_HOME, hFragment);
        sFragments.put(TAB_ITEM, storeFragment);
        sFragments.put(TAB_CART, orderFragment);
        sFragments.put(TAB_PERSON, personFragment);
        ContainerFragmentAdapter mAdapter = new ContainerFragmentAdapter(getSupportFragmentManager(), sFragments);
        // With a limit equal to the fragment count (4), every tab page stays on either side of the
        // current one, so no tab page is torn down and rebuilt while switching.
        viewP.setOffscreenPageLimit(sFragments.size());
        viewP.setAdapter(mAdapter);
        // Swiping is off, so the buttons are the only way to change page, and the selected button
        // and the visible page cannot drift apart.
        viewP.setScrollable(false);
        viewP.setCurrentItem(TAB_HOME);
        // Marks the home button by hand to match the initial page, as switchTable would for a home
        // click.
        imgbtn_home.setSelected(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close at once. flagD is
        // reset to 0 so that confirming this dialog exits instead of starting a download.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flagD = 0;
            MyCommonDialog commonDialog = new MyCommonDialog(this);
            commonDialog.show();
            commonDialog.setData("提示", "是否要退出系统！", "确定", "取消", true);
            commonDialog.setOnSelectListener(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sureSelected(boolean select) {
        // A cancel (select false) does nothing for either prompt. flagD 1 is only set after
        // dealVersionData stored a non-empty url, so url holds the download address here.
        if (select) {
            if (flagD == 0) {
                finish();
            } else if (flagD == 1) {
                UpdateVersion upV = new UpdateVersion(this);
                upV.getAPKFile(url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switchTable(view.getId());
    }

    /**
     * tabs切换
     */
    public void switchTable(int id) {
        // Every button is cleared first so exactly one ends up selected. An unknown id hits
        // default, leaving no button selected and the page unchanged.
        imgbtn_home.setSelected(false);
        imgbtn_item.setSelected(false);
        imgbtn_cart.setSelected(false);
        imgbtn_person.setSelected(false);
        switch (id) {
            case R.id.imgbtn_main_home:
                imgbtn_home.setSelected(true);
                viewP.setCurrentItem(TAB_HOME);
                break;
            case R.id.imgbtn_main_item:
                imgbtn_item.setSelected(true);
                viewP.setCurrentItem(TAB_ITEM);
                break;
            case R.id.imgbtn_main_cart:
                imgbtn_cart.setSelected(true);
                viewP.setCurrentItem(TAB_CART);
                break;
            case R.id.imgbtn_main_person:
                imgbtn_person.setSelected(true);
                viewP.setCurrentItem(TAB_PERSON);
                break;

            default:
                break;
        }
    }

    /**
     * onFailure is empty, so a failed version check shows nothing and the screen works as usual.
     */
    RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dealVersionData(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    };

    private void getVersionData() {
        StringBuilder parM = new StringBuilder();
        parM.append("http://service.carapp.example/api/version/getVersion.do?");
        parM.append("appId=").append("YOUR_APP_ID");
        HttpCommon.getInstance().getDataGet(CommonData.getParm(parM.toString()), callBack);
    }

    // 解析版本信息
    public void dealVersionData(String result) {
        try {
            Log.e("123", result);
            Gson gson = new Gson();
            BaseRes<Version> bRsp = gson.fromJson(result, new TypeToken<BaseRes<Version>>() {
            }.getType());

            // Only head code "1001" goes on. Any other code, a null data object or an empty
            // VERSION ends the check without a prompt.
            if (bRsp.getHead().getCode().equals("1001")) {
                Version version = bRsp.getData();
                if (version != null && !version.getVERSION().equals("")) {
                    url = version.getURL();
                    // Compares for string inequality, not order. An installed "1.2" against a
                    // server "1.1" still prompts. If getVersionName throws, the outer catch ends
                    // the check silently.
                    if (!getVersionName().equals(version.getVERSION())) {
                        // url is overwritten even when it is empty, but an empty url never opens
                        // the prompt, so flagD cannot become 1 without a usable address.
                        if (!url.equals("")) {
                            flagD = 1;
                            MyCommonDialog commonDialog = new MyCommonDialog(this);
                            commonDialog.show();
                            commonDialog.setData("版本更新", "发现新版本，是否要更新!", "确定", "取消", true);
                            commonDialog.setOnSelectListener(this);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Written by dealVersionData and read by sureSelected when the update prompt is confirmed.
     */
    private String url;

    /**
     * 获取当前版本号
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // versionName is the name the installed package declares, compared as-is with the server's
        // VERSION string.
        return packInfo.versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking. Each start call here has its matching end call in
        // onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
