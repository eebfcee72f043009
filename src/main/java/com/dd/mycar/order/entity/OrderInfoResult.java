package com.dd.mycar.order.entity;

/**
 * 下单结果：orderId、orderCode，字段同TCOrdersInfo
 */
public class OrderInfoResult extends TCOrdersInfo {
}
