/*
 * Describes one item for display and ordering: identifiers, name and specs, status flags, image
 * URLs, price and promotion fields, purchase limits, tags, bundled goods, camp_data, score figures
 * and stock. Most values are kept as strings, including price, moq, prom_stime and prom_etime, so
 * any arithmetic or time comparison must parse them first and handle null or malformed text there.
 */
package com.fn.b2b.model.item;

import com.fn.b2b.model.camp.CampDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field below. Each nested type held here,
 * CampDataModel, Tag and GoodsModel, must itself be serializable, or writeObject throws
 * NotSerializableException.
 */
public class ItemInfoModel implements Serializable {
    private String item_no;
    private String barcode;
    private String op;
    private String om;
    private String box_spec;
    private String gname;
    private String status;
    private String corner_icon;
    private String category_id;
    private String cid;
    private String is_up;
    /**
     * Declared as ArrayList rather than List, so setImgurl accepts only an ArrayList; a caller
     * holding another List type must copy it into one first.
     */
    private ArrayList<String> imgurl;
    private String show_desc;
    private String promotion_flag;
    /**
     * Held as a string, as are original_price, moq and purchase_limit. Comparing or summing them
     * needs parsing, and a null or non-numeric value fails at that parse, not when it is stored.
     */
    private String price;
    private String moq;
    private String prom_grade;
    /**
     * prom_stime and prom_etime are plain strings; nothing here checks their format or their order
     * relative to each other.
     */
    private String prom_stime;
    private String prom_etime;
    private String purchase_limit;
    private String spec;
    private String original_price;
    /**
     * tags and popup_tags share the Tag type but are separate lists: setting one leaves the other
     * untouched, and both stay null until set.
     */
    private List<Tag> tags;
    private List<Tag> popup_tags;
    /**
     * Holds nested GoodsModel entries; the getter returns the stored list itself, so edits made
     * through it change this item.
     */
    private List<GoodsModel> package_list;
    /**
     * Ints such as min_order_num, order_type, score and stock default to 0 when never set, unlike
     * the string fields, which default to null.
     */
    private int min_order_num;
    private String stock_desc;

    /**
     * These accessors sit above the camp_data declaration. Java lets methods use a field declared
     * anywhere in the class body, so this order has no effect.
     */
    public CampDataModel getCamp_data() {
        return camp_data;
    }

    public void setCamp_data(CampDataModel camp_data) {
        this.camp_data = camp_data;
    }

    /**
     * Null until setCamp_data is called; readers must check it before dereferencing.
     */
    private CampDataModel camp_data;
    private int order_type;
    private int score;
    private String score_desc1;
    private String score_desc2;
    /**
     * stock holds an int, while stock_msg and stock_desc hold separate strings. None is derived
     * from another, so updating stock leaves both texts as they were.
     */
    private int stock;
    private String stock_msg;

    private String sale_pack;

    /**
     * multi_score_tips, limit_buy_desc and arrive_notice_tips are independent display strings,
     * each null until set.
     */
    private String multi_score_tips;
    private String limit_buy_desc;
    private String arrive_notice_tips;

	public String getItem_no() {
		return item_no;
	}

	public void setItem_no(String item_no) {
		this.item_no = item_no;
	}

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOp() {
		return op;
	}
    
	public void setOp(String op) {
		this.op = op;
	}
    
	public String getOm() {
		return om;
	}
    
	public void setOm(String om) {
		this.om = om;
	}

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

	public String getBox_spec() {
		return box_spec;
	}

	public void setBox_spec(String box_spec) {
		this.box_spec = box_spec;
	}

    public String getCorner_icon() {
        return corner_icon;
    }

    public void setCorner_icon(String corner_icon) {
        this.corner_icon = corner_icon;
    }

    public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIs_up() {
		return is_up;
	}

	public void setIs_up(String is_up) {
		this.is_up = is_up;
	}

	/**
	 * Returns the stored ArrayList itself, not a copy, so adding or removing images through the
	 * result alters this object.
	 */
	public ArrayList<String> getImgurl() {
        return imgurl;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show up here
     * too.
     */
    public void setImgurl(ArrayList<String> imgurl) {
        this.imgurl = imgurl;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public String getPromotion_flag() {
        return promotion_flag;
    }

    public void setPromotion_flag(String promotion_flag) {
        this.promotion_flag = promotion_flag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoq() {
        return moq;
    }

    public void setMoq(String moq) {
        this.moq = moq;
    }

    public String getProm_grade() {
        return prom_grade;
    }

    public void setProm_grade(String prom_grade) {
        this.prom_grade = prom_grade;
    }

    public String getProm_stime() {
        return prom_stime;
    }

    public void setProm_stime(String prom_stime) {
        this.prom_stime = prom_stime;
    }

    public String getProm_etime() {
        return prom_etime;
    }

    public void setProm_etime(String prom_etime) {
        this.prom_etime = prom_etime;
    }

    public String getPurchase_limit() {
        return purchase_limit;
    }

    public void setPurchase_limit(String purchase_limit) {
        this.purchase_limit = purchase_limit;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getPopup_tags() {
        return popup_tags;
    }

    public void setPopup_tags(List<Tag> popup_tags) {
        this.popup_tags = popup_tags;
    }

    public List<GoodsModel> getPackage_list() {
        return package_list;
    }

    public void setPackage_list(List<GoodsModel> package_list) {
        this.package_list = package_list;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    /**
     * Returns 0 both for an item never given a stock value and for one explicitly set to zero.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStock_msg() {
        return stock_msg;
    }

    public void setStock_msg(String stock_msg) {
        this.stock_msg = stock_msg;
    }

    public int getMin_order_num() {
        return min_order_num;
    }

    public void setMin_order_num(int min_order_num) {
        this.min_order_num = min_order_num;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScore_desc1() {
        return score_desc1;
    }

    public void setScore_desc1(String score_desc1) {
        this.score_desc1 = score_desc1;
    }

    public String getScore_desc2() {
        return score_desc2;
    }

    public void setScore_desc2(String score_desc2) {
        this.score_desc2 = score_desc2;
    }

    public String getStock_desc() {
        return stock_desc;
    }

    public void setStock_desc(String stock_desc) {
        this.stock_desc = stock_desc;
    }

    public String getMulti_score_tips() {
        return multi_score_tips;
    }

    public void setMulti_score_tips(String multi_score_tips) {
        this.multi_score_tips = multi_score_tips;
    }

    public String getLimit_buy_desc() {
        return limit_buy_desc;
    }

    public void setLimit_buy_desc(String limit_buy_desc) {
        this.limit_buy_desc = limit_buy_desc;
    }

    public String getArrive_notice_tips() {
        return arrive_notice_tips;
    }

    public void setArrive_notice_tips(String arrive_notice_tips) {
        this.arrive_notice_tips = arrive_notice_tips;
    }

    public String getSale_pack() {
        return sale_pack;
    }

    public void setSale_pack(String sale_pack) {
        this.sale_pack = sale_pack;
    }

}
