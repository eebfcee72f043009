package com.dd.mycar.personal.entity;

/**
 * 车型，字段同车系（id、name）
 */
public class ModelInfo extends SeriesInfo {
}
