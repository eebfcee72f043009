/*
 * Binds maintenance store rows with a name, an address, a distance in km, a star image and score
 * text, a price, and a shop picture loaded through the inherited imageLoader and options. Rows are
 * recycled through a ViewHolder kept in each view's tag. A per-row boolean list starts with one
 * false per store at construction. Tapping a row's free-service area flips that row's flag, and
 * each flip triggers a full redraw.
 */
package com.dd.mycar.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.store.entity.MaintainStoreInfo;
import com.dd.mycar.util.NumberDeal;

import java.util.ArrayList;
import java.util.List;

public class MaintainStoreAdapter extends MvpAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder mHolder;
    private List<MaintainStoreInfo> mInfos;

    /**
     * One entry per store, filled in the constructor; its length stays fixed because toggles
     * remove and re-add at the same index.
     */
    private List<Boolean> isSelect = new ArrayList<Boolean>();

    public MaintainStoreAdapter(Context mContext, List<MaintainStoreInfo> mInfos) {
        this.mContext = mContext;
        this.mInfos = mInfos;
        mInflater = LayoutInflater.from(mContext);
        // The list passed in must not be null, and stores added to it later get no flag slot.
        for (int i = 0; i < this.mInfos.size(); i++) {
            isSelect.add(false);
        }
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentview, ViewGroup parent) {
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // the tag.
        if (contentview == null) {
            contentview = mInflater.inflate(R.layout.item_storeselect_list, null);
            mHolder = new ViewHolder();
            mHolder.store_item_img = (ImageView) contentview.findViewById(R.id.store_item_img);

            mHolder.company_name = (TextView) contentview.findViewById(R.id.company_name);
            mHolder.place = (TextView) contentview.findViewById(R.id.place);
            mHolder.distance = (TextView) contentview.findViewById(R.id.distance);
            mHolder.evaluate_img = (ImageView) contentview.findViewById(R.id.evaluate_img);
            mHolder.evaluate_num = (TextView) contentview.findViewById(R.id.evaluate_num);
            mHolder.item_maintenance_price = (TextView) contentview.findViewById(R.id.item_maintenance_price);
            mHolder.free_service_rl = (RelativeLayout) contentview.findViewById(R.id.free_service_rl);
            mHolder.free_service_text = (TextView) contentview.findViewById(R.id.free_service_text);
            mHolder.free_service_switch = (ImageView) contentview.findViewById(R.id.free_service_switch);
            mHolder.free_service_group = (LinearLayout) contentview.findViewById(R.id.free_service_group);
            mHolder.free_service_list = (ListView) contentview.findViewById(R.id.free_service_list);
            contentview.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) contentview.getTag();
        }
        MaintainStoreInfo info = mInfos.get(position);
        mHolder.company_name.setText(info.getShopName());
        mHolder.place.setText(info.getShopAddr());
        // Distance is shown as the raw value plus a km suffix, so 3.2 becomes "3.2 km".
        mHolder.distance.setText(info.getDistance() + " km");
        if (info.getScore() != null) {
            // The score is truncated to an int, so a result of 3.8 picks grade 3. Only 1 to 5
            // choose an image; 0, negatives and anything above 5 hide the image while keeping its
            // space.
            int score = (int) NumberDeal.perScore(info.getScore());
            mHolder.evaluate_img.setVisibility(View.VISIBLE);
            // For an int this range holds only 1.
            if (score > 0 && score <= 1) {
                mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_1);
            } else if (score == 2) {
                mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_2);
            } else if (score == 3) {
                mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_3);
            } else if (score == 4) {
                mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_4);
            } else if (score == 5) {
                mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_5);
            }else{
            	mHolder.evaluate_img.setVisibility(View.INVISIBLE);
            }
        } else {
            // A store with no score is shown at the top grade.
            mHolder.evaluate_img.setVisibility(View.VISIBLE);
            mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_5);
        }
        if (info.getScore() != null) {
            // The text uses the untruncated value, so a result of 3.8 shows 3.8分 while the image
            // shows grade 3.
            mHolder.evaluate_num.setText(NumberDeal.perScore(info.getScore()) + "分");
        } else {
            mHolder.evaluate_num.setText("5.0" + " 分");
        }
        mHolder.item_maintenance_price.setText(info.getMyCarPrice());
        // A new listener is attached on every bind and replaces the one from the row's previous
        // position, so a recycled row toggles the flag of the store it now shows.
        mHolder.free_service_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling by remove and then add at the same index leaves every other store's
                // flag at its own index.
                if (isSelect.get(position)) {
                    isSelect.remove(position);
                    isSelect.add(position, false);
                    notifyDataSetChanged();
                } else {
                    isSelect.remove(position);
                    isSelect.add(position, true);
                    notifyDataSetChanged();
                }

            }
        });

        // The shop picture name is appended to a fixed upload base path before loading.
        String url = info.getShopPictureUrl();
        imageLoader.displayImage("http://files.example/uploads/" + url, mHolder.store_item_img, this.options);
        return contentview;
    }

    class ViewHolder {
        ImageView store_item_img;
        TextView company_name;
        TextView place;
        TextView distance;
        ImageView evaluate_img;
        TextView evaluate_num;
        TextView item_maintenance_price;
        RelativeLayout free_service_rl;
        TextView free_service_text;
        ImageView free_service_switch;
        LinearLayout free_service_group;
        ListView free_service_list;
    }
}
