/*
 * Turns a list of maintenance part records into name and content maps for display. Only entries
 * whose maintain status equals "更换" are kept, in input order. Each map holds the part's name under
 * "name" and its model under "content".
 */
package com.dd.mycar.util;

import com.dd.mycar.unkeep.bean.PartInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 处理保养配件数据
 */
public class DealBYData {
    /**
     * Description:返回的对象内容是配件名称(name)和配件型号(content)
     */
    public static List<HashMap<String, String>> dealBYDate(List<PartInfo> listP) {
        List<HashMap<String, String>> list_deal = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < listP.size(); i++) {
            if (listP.get(i).getTbmaintain().getStatus().equals("更换")) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", listP.get(i).getTspart().getName());
                map.put("content", listP.get(i).getTspart().getModel());
                list_deal.add(map);
            }
        }
        return list_deal;
    }
}
