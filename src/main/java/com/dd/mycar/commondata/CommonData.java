/*
 * Holds app-wide state in static fields that screens read and write directly: login, service city,
 * the current car, the chosen maintenance store and parts, and platform keys.
 */
package com.dd.mycar.commondata;

import com.dd.mycar.order.entity.CarInfo;
import com.dd.mycar.store.entity.MaintainStoreInfo;
import com.dd.mycar.unkeep.bean.PartInfo;

import java.util.List;

/**
 * 全局数据：登录状态、当前选择的车辆与门店、各平台的key，以及GET请求的公共参数。
 */
public class CommonData {

	/**
	 * 用户id，null表示未登录
	 */
	public static String USER_ID;
	public static String USER_NAME;
	public static String USER_PHOTONUMBER;
	/**
	 * 服务城市id
	 */
	public static String CITY_ID = "1";
	/**
	 * 当前车辆的车型id
	 */
	public static String style_id;
	/**
	 * 当前车辆
	 */
	public static CarInfo carInfo;
	/**
	 * 保养选择的门店
	 */
	public static MaintainStoreInfo sInfo;
	/**
	 * 保养选择的配件
	 */
	public static List<PartInfo> list_by_part;
	/**
	 * 客服电话
	 */
	public static String SERVICE_TEL = "400-800-1234";

	public static String WXappID = "YOUR_WX_APP_ID";
	public static String WXappSecret = "YOUR_WX_APP_SECRET";
	public static String QQappID = "YOUR_QQ_APP_ID";
	public static String QQappkey = "YOUR_QQ_APP_KEY";

	/**
	 * 加上公共参数appId；url里已有"?"，可能以它结尾
	 */
	public static String getParm(String url) {
		// Appends the appId parameter after what is already there, e.g. "a.do?" gives
		// "a.do?appId=…" and "a.do?page=0" gives "a.do?page=0&appId=…".
		return url + (url.endsWith("?") ? "" : "&") + "appId=YOUR_APP_ID";
	}
}
