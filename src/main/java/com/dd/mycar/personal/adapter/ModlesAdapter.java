/*
 * Reuses the series rows for models. This works because ModelInfo extends SeriesInfo, whose name
 * each row shows.
 */
package com.dd.mycar.personal.adapter;

import android.content.Context;

import com.dd.mycar.personal.entity.ModelInfo;

import java.util.List;

/**
 * 车型列表，与车系列表相同
 */
public class ModlesAdapter extends SeriesAdapter {

	public ModlesAdapter(List<ModelInfo> infos, Context context) {
		super(infos, context);
	}
}
