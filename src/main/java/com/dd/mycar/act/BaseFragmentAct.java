package com.dd.mycar.act;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment页面的基类
 */
public class BaseFragmentAct extends FragmentActivity {
}
