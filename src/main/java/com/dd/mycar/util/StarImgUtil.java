package com.dd.mycar.util;

import com.dd.mycar.R;

/**
 * Description: 处理星级图片
 */
public class StarImgUtil {

    public static int getStarImg(String StoreScore) {
        int re;
        // Score is truncated toward zero, so "3.9" gives star_three. Values below 2, unparsable
        // text included, give star_one; values above 4 give star_five.
        int sco = (int) NumberDeal.perStringToDouble(StoreScore);
        if (sco <= 1) {
            re = R.drawable.star_one;
        } else if (sco == 2) {
            re = R.drawable.star_two;
        } else if (sco == 3) {
            re = R.drawable.star_three;
        } else if (sco == 4) {
            re = R.drawable.star_four;
        } else {
            re = R.drawable.star_five;
        }
        return re;
    }

}
