/*
 * Backs a GridView of picked images, up to maxImgNum, followed by an add tile while there is room.
 * Each cell is a map holding a "code" and an "img": code -1 marks the add tile and any other code
 * marks an image. New image URLs are queued in rsImgs and merged by initData, which rebuilds data
 * from the kept images plus the queue, re-appends the add tile and reports through the callback.
 * Callers then call notifyDataSetChanged. The add tile opens the PicturePickUtil popup, tagged
 * with the grid's id, asking for as many images as there are free slots.
 */
package com.fn.b2b.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.base.CommConstant;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.PicturePickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridImageViewAdapter extends BaseAdapter {
    /**
     * Image cap; initData appends the add tile only while the rebuilt list holds fewer entries
     * than this.
     */
    private int maxImgNum = 5;

    private List<Map<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private Activity mActivity;

    /**
     * Pending image URLs, filled by setRsImgs and emptied by the next initData.
     */
    private List<String> rsImgs = new ArrayList<>();
    private PicturePickUtil pickUtil = new PicturePickUtil();

    private GridView gridView;

    private CommConstant.ClickCallBack callback;

    public GridImageViewAdapter(Activity mActivity, Context mContext, GridView gridView, CommConstant.ClickCallBack callBack) {
        super();
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.gridView = gridView;
        this.callback = callBack;
        // Data and rsImgs start empty, so the first list holds only the add tile, and the callback
        // fires with false.
        initData(false);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so convertView is never reused and listeners
        // never carry over from another position.
        View view = mInflater.inflate(R.layout.item_image_add_del, parent, false);
        try {
            // The int cast relies on initData storing code as an Integer. A failure here is caught
            // below, and the cell is returned unfilled.
            int code = (int) data.get(position).get("code");

            LinearLayout imgDel = (LinearLayout) view.findViewById(R.id.item_del_image_btn);
            ImageView img = (ImageView) view.findViewById(R.id.item_image_one);

            if (code != -1) {
                imgDel.setVisibility(View.VISIBLE);
            } else {
                imgDel.setVisibility(View.GONE);
            }

            if (code != -1) {
                GlideUtil.show(mContext, String.valueOf(data.get(position).get("img")), img);
                img.setClickable(false);
                imgDel.setVisibility(View.VISIBLE);
                imgDel.setClickable(true);
                imgDel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the map at this cell's position, then rebuilds so the add tile
                        // reappears if the count fell below maxImgNum, passing true as
                        // afterDelete.
                        data.remove(data.get(position));
                        GridImageViewAdapter.this.initData(true);
                        GridImageViewAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                imgDel.setVisibility(View.GONE);
                imgDel.setClickable(false);
                img.setImageResource(R.drawable.add_image);
                img.setClickable(true);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // The last argument is the number of free slots. getCount includes the add
                        // tile, so with 2 images and the tile showing it is 5 + 1 - 3 = 3.
                        pickUtil.showPopwindow(mActivity, gridView.getId(), 200, maxImgNum + 1 - getCount());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }

    public List<String> getRsImgs() {
        return rsImgs;
    }

    public void setRsImgs(List<String> rsImgs) {
        // Appends rather than replaces; the URLs only appear after initData runs.
        this.rsImgs.addAll(rsImgs);
    }

    public void initData(boolean afterDelete) {
        // Old entries that are null or are the add tile (code -1) are dropped, and images are kept
        // in order.
        List<Map<String, Object>> olist = data;
        int j = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        if (olist != null) {
            for (j = 0; j < olist.size(); j++) {
                if (olist.get(j) == null) {
                    continue;
                }
                int code = Integer.valueOf(olist.get(j).get("code").toString());
                if (code != -1) {
                    list.add(olist.get(j));
                }
            }
        }
        // j starts at olist.size(), which also counts null and add-tile entries. New maps get code
        // j + 100, and the loop stops once j passes maxImgNum. For example, 2 images plus the tile
        // give j = 3, so at most three URLs are added (j = 3, 4, 5) and the list reaches 5 images.
        // Any further URLs are discarded by the clear.
        if (rsImgs != null && rsImgs.size() > 0) {
            Map<String, Object> map;
            for (String imgUlr : rsImgs) {
                if (j > maxImgNum) {
                    break;
                }
                map = new HashMap<>();
                map.put("code", j + 100);
                map.put("img", imgUlr);
                list.add(map);
                j++;
            }
            rsImgs.clear();
        }
        if (list.size() < maxImgNum) {
            HashMap<String, Object> addImageMap = new HashMap<>();
            addImageMap.put("code", -1);
            addImageMap.put("img", R.drawable.add_image);
            list.add(addImageMap);
        }
        setData(list);
        // afterDelete is passed through as given: the delete handler here passes true and the
        // constructor passes false.
        callback.call(afterDelete);
    }

    public PicturePickUtil getPickUtil() {
        return pickUtil;
    }

    public void setPickUtil(PicturePickUtil pickUtil) {
        this.pickUtil = pickUtil;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
