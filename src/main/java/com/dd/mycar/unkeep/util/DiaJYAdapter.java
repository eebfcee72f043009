/*
 * Lists the engine-oil options shown in the selection dialog. Each row gives the maintenance name,
 * an original or non-original marker, the model and a formatted price. The row whose index equals
 * posiS gets the selected circle and darker text, and every other row gets the unselected look.
 * setSelectId moves the mark, and the caller redraws the list.
 */
package com.dd.mycar.unkeep.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.unkeep.bean.PartInfo;
import com.dd.mycar.util.NumberDeal;

import java.util.List;

public class DiaJYAdapter extends BaseAdapter{
	List<PartInfo> list_data;
	LayoutInflater layoutInflater;
	ViewHolder holder;
	/**
	 * Index of the marked row; a value that matches no row leaves every row unmarked.
	 */
	int posiS = 0;
	int black_3;
	int black_9;
	public DiaJYAdapter(List<PartInfo> list_data,Context context,int posiS) {
		super();
		this.list_data = list_data;
		layoutInflater = LayoutInflater.from(context);
		this.posiS = posiS;
		// Both colours are resolved once here instead of on every bind.
		black_3 = context.getResources().getColor(R.color.black_3);
		black_9 = context.getResources().getColor(R.color.black_9);
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the mark to move, as
	 * JYSelectDialog does.
	 */
	public void setSelectId(int posi){//用来改变选择项
		posiS = posi;
	}
	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int posi) {
		return list_data.get(posi);
	}

	@Override
	public long getItemId(int posi) {
		return posi;
	}

	@Override
	public View getView(int posi, View view, ViewGroup parent) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.dia_item_jy, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) view.findViewById(R.id.tv_dij_content);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_dij_price);
			holder.v_icon = view.findViewById(R.id.v_dij_icon);
			holder.tv_price.setVisibility(View.VISIBLE);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// For example, name "A", isOem "1" and model "M" give the label "A 原厂M".
		if (list_data.get(posi).getTspart().getIsOem().equals("1")) {//原厂
			holder.tv_content.setText(list_data.get(posi).getTbmaintain().getMname()+" 原厂"+ list_data.get(posi).getTspart().getModel());
		}else {
			holder.tv_content.setText(list_data.get(posi).getTbmaintain().getMname()+" 非原厂"+ list_data.get(posi).getTspart().getModel());
		}
		holder.tv_price.setText("￥"+NumberDeal.perPrice(list_data.get(posi).getTspart().getPrice()));
		
		// Both branches set the icon and the colour, so a recycled row loses any stale mark.
		if (posi == posiS) {//选中和未选中的样式
			holder.v_icon.setBackgroundResource(R.drawable.circle_selected);
			holder.tv_content.setTextColor(black_3);
		}else {
			holder.v_icon.setBackgroundResource(R.drawable.circle_unselected);
			holder.tv_content.setTextColor(black_9);
		}
		return view;
	}

	private class ViewHolder{
		TextView tv_content,tv_price;
		View v_icon;
	}
	
}
