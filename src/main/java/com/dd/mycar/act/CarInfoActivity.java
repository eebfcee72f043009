/*
 * Shows the car held in CommonData.carInfo, with its brand, series and style names and a picture
 * loaded from the network, and asks the user for the current mileage. Confirming with a non-empty
 * mileage opens UnKeepActivity and passes the typed text as the "mile" extra. An empty field only
 * shows a toast. Resume and pause are reported to Umeng analytics so page sessions are paired.
 */
package com.dd.mycar.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.unkeep.act.UnKeepActivity;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener{
    AppTitle aTitle;
    ImageView v_car_icon;
    TextView tv_brand,tv_series,tv_type;
    EditText edit_mil;
    Button btn_sure;
    /**
     * Display settings for the car picture. store_normal is shown when the image path is empty or
     * loading fails, RGB_565 uses two bytes per pixel instead of four, and decoded bitmaps are not
     * kept in the memory cache.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            // 设置图片Uri为空时显示的图片
              .showImageForEmptyUri(R.drawable.store_normal)
            // 设置图片加载失败时显示的图片
            .showImageOnFail(R.drawable.store_normal)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false)
            .build();
    ImageLoader imageLoader = ImageLoader.getInstance();
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_info);
        initView();
    }
    private void initView()
    {
        aTitle = (AppTitle)findViewById(R.id.at_aci_title);
        aTitle.setTitle("车辆信息");
        v_car_icon = (ImageView)findViewById(R.id.v_ici_car_icon);
        tv_brand = (TextView)findViewById(R.id.tv_ici_brand);
        tv_series = (TextView)findViewById(R.id.tv_ici_series);
        tv_type = (TextView)findViewById(R.id.tv_ici_type);
        edit_mil = (EditText)findViewById(R.id.edit_aci_car_mil);
        btn_sure = (Button)findViewById(R.id.btn_aci_sure);
        btn_sure.setOnClickListener(this);

        // When no car is set, the three labels keep their layout text and no image request is
        // made.
        if(CommonData.carInfo!=null)
        {
            tv_brand.setText(CommonData.carInfo.getBrandName());
            tv_series.setText(CommonData.carInfo.getSeriesName());
            tv_type.setText(CommonData.carInfo.getStylesName());
            imageLoader.displayImage("http://api.example/"+CommonData.carInfo.getImage(), v_car_icon, options);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.btn_aci_sure:
                // Only a completely empty field is rejected. Spaces or any other text pass through
                // unchanged, because the value is forwarded as a string and never parsed here.
                if(edit_mil.getText().toString().equals(""))
                    ToastCommon.showToast(this,"请填写公里数！");
                else
                {
                    Intent intent_keep = new Intent(this, UnKeepActivity.class);
                    intent_keep.putExtra("mile",edit_mil.getText().toString());
                    startActivity(intent_keep);
                }
                break;
        }
    }
    /**
     * Umeng pairs each onResume report with the matching onPause to measure time spent on this
     * page.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
