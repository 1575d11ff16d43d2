/*
 * Order submission result with delivery text, score values and texts, the total amount and the
 * trade number, held in private fields behind getters and setters.
 */
package com.fn.b2b.main.purchase.bean;

public class SubmitOrderBean {

    private String dly_desc;
    private String pre_multi_score_desc;
    /**
     * Plain int, so it reads 0 until set, while the String fields stay null until their setters
     * run.
     */
    private int pre_score;
    private String pre_score_desc;
    private String total_amount;
    private String trade_no;

    public String getDly_desc() {
        return dly_desc;
    }

    public String getPre_multi_score_desc() {
        return pre_multi_score_desc;
    }

    public int getPre_score() {
        return pre_score;
    }

    public String getPre_score_desc() {
        return pre_score_desc;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setDly_desc(String dly_desc) {
        this.dly_desc = dly_desc;
    }

    public void setPre_multi_score_desc(String pre_multi_score_desc) {
        this.pre_multi_score_desc = pre_multi_score_desc;
    }

    public void setPre_score(int pre_score) {
        this.pre_score = pre_score;
    }

    public void setPre_score_desc(String pre_score_desc) {
        this.pre_score_desc = pre_score_desc;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
}
