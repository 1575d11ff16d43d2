/*
 * Holds a store's registration, licence, invoice and bank details as strings. compare() decides
 * whether another instance carries the same editable values, field by field, with null and the
 * literal text "null" counted as empty. equals() is left as object identity, so a field-wise check
 * must call compare() explicitly.
 */
package com.fn.b2b.http.model;

import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class StoreInfo {
    /**
     * A primitive, so it reads 0 until set; compare() does not look at it.
     */
    private int status;
    private String station_name;
    private String contacts;
    private String station_tel;
    private String station_addr;
    private String regid;
    /**
     * Not part of compare(), so two stores that differ only in region still compare as equal.
     */
    private String station_region;
    private String station_type_name;
    private String station_type;
    private String station_holder;
    private String license_code;
    private String pic_license;
    private String pic_in;
    private String pic_out;
    private String invoice_is;
    private String invoice_type;
    private String invoice_cycle;
    private String invoice_title;
    private String tfn;
    private String tfn_addr;
    private String tfn_tel;
    private String bank;
    private String bank_account;
    private String bussiness_no;
    private String store_area;
    private String station_type_pid;
    private String station_type_path;
    /**
     * Not part of compare(), so a change to this list alone is not detected.
     */
    private List<String> modify_keys;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getStation_tel() {
        return station_tel;
    }

    public void setStation_tel(String station_tel) {
        this.station_tel = station_tel;
    }

    public String getStation_addr() {
        return station_addr;
    }

    public void setStation_addr(String station_addr) {
        this.station_addr = station_addr;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getStation_region() {
        return station_region;
    }

    public void setStation_region(String station_region) {
        this.station_region = station_region;
    }

    public String getStation_type_name() {
        return station_type_name;
    }

    public void setStation_type_name(String station_type_name) {
        this.station_type_name = station_type_name;
    }

    public String getStation_type() {
        return station_type;
    }

    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }

    public String getStation_holder() {
        return station_holder;
    }

    public void setStation_holder(String station_holder) {
        this.station_holder = station_holder;
    }

    public String getLicense_code() {
        return license_code;
    }

    public void setLicense_code(String license_code) {
        this.license_code = license_code;
    }

    public String getPic_license() {
        return pic_license;
    }

    public void setPic_license(String pic_license) {
        this.pic_license = pic_license;
    }

    public String getPic_in() {
        return pic_in;
    }

    public void setPic_in(String pic_in) {
        this.pic_in = pic_in;
    }

    public String getPic_out() {
        return pic_out;
    }

    public void setPic_out(String pic_out) {
        this.pic_out = pic_out;
    }

    public String getInvoice_is() {
        return invoice_is;
    }

    public void setInvoice_is(String invoice_is) {
        this.invoice_is = invoice_is;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_cycle() {
        return invoice_cycle;
    }

    public void setInvoice_cycle(String invoice_cycle) {
        this.invoice_cycle = invoice_cycle;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getTfn() {
        return tfn;
    }

    public void setTfn(String tfn) {
        this.tfn = tfn;
    }

    public String getTfn_addr() {
        return tfn_addr;
    }

    public void setTfn_addr(String tfn_addr) {
        this.tfn_addr = tfn_addr;
    }

    public String getTfn_tel() {
        return tfn_tel;
    }

    public void setTfn_tel(String tfn_tel) {
        this.tfn_tel = tfn_tel;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBussiness_no() {
        return bussiness_no;
    }

    public void setBussiness_no(String bussiness_no) {
        this.bussiness_no = bussiness_no;
    }

    public String getStore_area() {
        return store_area;
    }

    public void setStore_area(String store_area) {
        this.store_area = store_area;
    }

    public String getStation_type_pid() {
        return station_type_pid;
    }

    public void setStation_type_pid(String station_type_pid) {
        this.station_type_pid = station_type_pid;
    }

    public String getStation_type_path() {
        return station_type_path;
    }

    public void setStation_type_path(String station_type_path) {
        this.station_type_path = station_type_path;
    }

    public List<String> getModify_keys() {
        return modify_keys;
    }

    public void setModify_keys(List<String> modify_keys) {
        this.modify_keys = modify_keys;
    }

    /**
     * Delegates to Object.equals, so two separate instances with identical fields are unequal; use
     * compare() for field-by-field checking.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * 判断是否相等
     */
    public boolean compare(StoreInfo si){
        // Starts as true, so a null argument or a full match falls through to return true.
        boolean result = true;

        // A null argument skips every check, so compare(null) returns true.
        if(si != null) {
            // Each branch runs only if every earlier field matched, so the chain stops at the
            // first mismatch; the order affects only how many fields are read, not the result.
            if(!compareString(si.getStation_name(), this.station_name)){
                result = false;
            }else if(!compareString(si.getContacts(), this.contacts)){
                result = false;
            }else if(!compareString(si.getStation_tel(), this.station_tel)){
                result = false;
            }else if(!compareString(si.getStation_type(), this.station_type)){
                result = false;
            }else if(!compareString(si.getStation_addr(), this.station_addr)){
                result = false;
            }else if(!compareString(si.getRegid(), this.regid)){
                result = false;
            }else if(!compareString(si.getStation_type_name(), this.station_type_name)){
                result = false;
            }else if(!compareString(si.getStation_holder(), this.station_holder)){
                result = false;
            } else if(!compareString(si.getLicense_code(), this.license_code)){
                result = false;
            }else if(!compareString(si.getPic_license(), this.pic_license)){
                result = false;
            }else if(!compareString(si.getPic_in(), this.pic_in)){
                result = false;
            } else if(!compareString(si.getPic_out(), this.pic_out)){
                result = false;
            }else if(!compareString(si.getInvoice_is(), this.invoice_is)){
                result = false;
            }else if(!compareString(si.getInvoice_type(), this.invoice_type)){
                result = false;
            }else if(!compareString(si.getInvoice_cycle(), this.invoice_cycle)){
                result = false;
            }else if(!compareString(si.getInvoice_title(), this.invoice_title)){
                result = false;
            }else if(!compareString(si.getTfn(), this.tfn)){
                result = false;
            }else if(!compareString(si.getTfn_addr(), this.tfn_addr)){
                result = false;
            }else if(!compareString(si.getTfn_tel(), this.tfn_tel)){
                result = false;
            }else if(!compareString(si.getBank(), this.bank)){
                result = false;
            }else if(!compareString(si.getBank_account(), this.bank_account)){
                result = false;
            }else if(!compareString(si.getBussiness_no(), this.bussiness_no)){
                result = false;
            }else if(!compareString(si.getStore_area(), this.store_area)){
                result = false;
            }else if(!compareString(si.getStation_type_pid(), this.station_type_pid)){
                result = false;
            }else if(!compareString(si.getStation_type_path(), this.station_type_path)){
                // station_type_path is the last field compared; any new field that should count
                // must be added as another branch in this chain.
                result = false;
            }
        }

        // Returns false only when some branch above found a mismatch.
        return result;
    }

    /**
     * Compares two values after mapping null and "null" to the empty string, so null, "null" and
     * "" all count as equal; for example, ("null", null) becomes ("", "") and returns true.
     */
    private boolean compareString(String str1, String str2){

        if(str1 == null || "null".equals(str1)){
            str1 = "";
        }

        if(str2 == null || "null".equals(str2)){
            str2 = "";
        }

        // Both arguments are non-null by this point, so StringUtils.equals never sees a null from
        // this method.
        return StringUtils.equals(str1, str2);
    }
}
