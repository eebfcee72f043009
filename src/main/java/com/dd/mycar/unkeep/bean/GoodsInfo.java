package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: GoodsInfo  时间段的价格，字段同PartPrice
 */
public class GoodsInfo extends PartPrice {
}
