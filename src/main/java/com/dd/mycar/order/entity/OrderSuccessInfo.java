package com.dd.mycar.order.entity;

/**
 * 支付码结果：status、payCode、orderId，字段同TCOrdersInfo
 */
public class OrderSuccessInfo extends TCOrdersInfo {
}
