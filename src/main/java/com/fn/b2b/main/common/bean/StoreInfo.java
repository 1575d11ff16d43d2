/*
 * Holds a store's registration, invoice and bank details, mostly behind getters and setters, plus
 * a few public location and picture fields. decode replaces five fields (contacts, station_tel,
 * station_addr, tfn_tel, bank_account) in place with the result of AesUtils.decrypt. compare
 * checks another StoreInfo field by field through compareString, which treats null, the text
 * "null" and the empty string alike. Because compare reads the same five fields that decode
 * rewrites, both instances should be in the same decoded state before they are compared. The
 * nested DEMOPics keeps a separate set of picture fields in demo_pics.
 */
package com.fn.b2b.main.common.bean;

import java.util.List;

import app.common.AesUtils;
import app.common.StringUtils;

public class StoreInfo {

    /**
     * Private fields are reached through the getters and setters below. compare reads the other
     * instance only through those getters, except poi_title, which it reads directly as a field.
     */
    private String station_type;
    private String station_holder;
    private String license_code;
    private String pic_in;
    private String pic_out;
    private String pic_license;

    /**
     * contacts is one of the five fields decode rewrites in place; until decode runs it holds the
     * stored text as received.
     */
    private String contacts;

    private String invoice_title;
    private String bank_account;
    private String invoice_is;
    private String tfn;
    private String regid;
    /**
     * compare reads this only from the other instance and only in merchant mode, where it is
     * matched against this instance's station_holder. This instance's own value is never compared.
     */
    private String station_holder_secret;
    private String invoice_cycle;
    private String tfn_addr;
    private String station_name;
    private String bank;
    private String tfn_tel;
    private String station_type_name;
    private String businessDevelopEmpname;
    private String station_tel;
    private String station_addr;
    private String station_type_pid;
    private String invoice_type;
    private String businessScaleName;

    /**
     * Not part of compare, so two instances differing only in modify_keys still compare equal.
     */
    private List<String> modify_keys;
    private String station_type_path;
    /**
     * businessScale is checked in compare with == on the raw int, while status is not checked at
     * all.
     */
    private int status;
    private int businessScale;

    /**
     * poi_title is the last field compare checks. adcode, latitude and longitude are not checked.
     * poi_title and adcode start as "" rather than null.
     */
    public String poi_title = "";
    public String adcode = "";
    public double latitude;
    public double longitude;

    /**
     * Both are checked near the end of either compare branch, bussiness_no first, then store_area.
     */
    private String bussiness_no;
    private String store_area;
    /**
     * The small_pic_* fields, canEditStationType and ackInvoiceInfo are read by neither compare
     * nor decode, so changes to them leave compare's result unchanged.
     */
    public String small_pic_in;
    public String small_pic_out;
    public String small_pic_license;
    public int canEditStationType;
    public String ackInvoiceInfo;

    /**
     * These codes are Strings, like the invoice_is, invoice_type and invoice_cycle fields, so
     * checks against them need equals or TextUtils.equals, not ==.
     */
    public static final String MERCHANT_TYPE_LINSHOU = "1";
    //票据审核
    public static final String INVOICE_IS_1 = "1";
    public static final String INVOICE_IS_0 = "0";
    //票据类型
    public static final String INVOICE_TYPE_1 = "1";
    public static final String INVOICE_TYPE_0 = "0";
    //结算周期
    public static final String INVOICE_CYCLE_1 = "1";
    public static final String INVOICE_CYCLE_2 = "2";
    public static final String INVOICE_CYCLE_3 = "3";

    /**
     * Normalises each side before comparing: null and the literal text "null" both become "". So
     * compareString(null, "null"), (null, "") and ("null", "") are all true, while ("a", "") is
     * false. After this step neither argument is null, so StringUtils.equalsNullSafe always
     * receives two non-null strings. Reassigning the parameters does not touch the caller's
     * fields.
     */
    private boolean compareString(String s1, String s2) {
        // The four-letter text "null" is treated exactly like a real null; the literal is the
        // receiver, so the equals call cannot throw.
        if (s1 == null || "null" .equals(s1)) {
            s1 = "";
        }

        if (s2 == null || "null" .equals(s2)) {
            s2 = "";
        }

        return StringUtils.equalsNullSafe(s1, s2);
    }

    /**
     * Returns true only if every checked field matches. The first mismatch drops out of the
     * nesting to the final return, which gives false because info is non-null there. isMerchant is
     * a boxed Boolean unboxed by !isMerchant, so it must not be null whenever all the common
     * checks pass. Example: two instances identical except contacts "A" versus "B" return false
     * after two checks, while two differing only in status or modify_keys return true.
     */
    public boolean compare(StoreInfo info, Boolean isMerchant) {
        if (info != null) {
            // Common checks, in order: station_name, contacts, businessDevelopEmpname,
            // station_tel, station_type, businessScale, station_addr, station_type_name. Each
            // later check runs only when all before it matched.
            boolean station_name_eq = compareString(info.getStation_name(), station_name);
            if (station_name_eq) {
                boolean contacts_eq = compareString(info.getContacts(), contacts);
                if (contacts_eq) {
                    boolean business_develop_empname_eq =
                            compareString(info.getBusinessDevelopEmpname(), businessDevelopEmpname);
                    if (business_develop_empname_eq) {
                        boolean station_tel_eq = compareString(info.getStation_tel(), station_tel);
                        if (station_tel_eq) {
                            boolean station_type_eq = compareString(info.getStation_type(), station_type);
                            if (station_type_eq) {
                                // businessScale is an int, so it is compared directly. No "null"
                                // normalisation applies, and an unset value is 0 on both sides.
                                boolean business_scale_eq = info.getBusinessScale() == businessScale;
                                if (business_scale_eq) {
                                    boolean station_addr_eq = compareString(info.getStation_addr(), station_addr);
                                    if (station_addr_eq) {
                                        boolean station_type_name_eq = compareString(info.getStation_type_name(), station_type_name);
                                        if (station_type_name_eq) {
                                            // The branch decides only how the holder name is
                                            // checked. The non-merchant path compares both
                                            // station_holder fields; the merchant path uses the
                                            // other instance's secret holder. Every check after
                                            // that is identical in both branches.
                                            if (!isMerchant) {
                                                boolean station_holder_eq = compareString(info.getStation_holder(), station_holder);
                                                if (station_holder_eq) {
                                                    // From here both branches check, in order:
                                                    // license_code, the three pictures (license, in,
                                                    // out), invoice_is, invoice_type, invoice_cycle,
                                                    // invoice_title, tfn, tfn_addr, tfn_tel, bank,
                                                    // bank_account, bussiness_no, store_area,
                                                    // station_type_pid, station_type_path and poi_title.
                                                    boolean license_code_eq = compareString(info.getLicense_code(), license_code);
                                                    if (license_code_eq) {
                                                        boolean pic_license_eq = compareString(info.getPic_license(), pic_license);
                                                        if (pic_license_eq) {
                                                            boolean pic_in_eq = compareString(info.getPic_in(), pic_in);
                                                            if (pic_in_eq) {
                                                                boolean pic_out_eq = compareString(info.getPic_out(), pic_out);
                                                                if (pic_out_eq) {
                                                                    // Invoice fields are compared as plain strings, so a
                                                                    // missing value and "" count as equal, but "0" and
                                                                    // "" do not.
                                                                    boolean invoice_is_eq = compareString(info.getInvoice_is(), invoice_is);
                                                                    if (invoice_is_eq) {
                                                                        boolean invoice_type_eq = compareString(info.getInvoice_type(), invoice_type);
                                                                        if (invoice_type_eq) {
                                                                            boolean invoice_cycle_eq = compareString(info.getInvoice_cycle(), invoice_cycle);
                                                                            if (invoice_cycle_eq) {
                                                                                boolean invoice_title_eq = compareString(info.getInvoice_title(), invoice_title);
                                                                                if (invoice_title_eq) {
                                                                                    boolean tfn_eq = compareString(info.getTfn(), tfn);
                                                                                    if (tfn_eq) {
                                                                                        boolean tfn_addr_eq = compareString(info.getTfn_addr(), tfn_addr);
                                                                                        if (tfn_addr_eq) {
                                                                                            boolean tfn_tel_eq = compareString(info.getTfn_tel(), tfn_tel);
                                                                                            if (tfn_tel_eq) {
                                                                                                boolean bank_eq = compareString(info.getBank(), bank);
                                                                                                if (bank_eq) {
                                                                                                    // bank_account, like tfn_tel and station_tel, is
                                                                                                    // rewritten by decode, so a decoded instance
                                                                                                    // compared with a raw one will differ here.
                                                                                                    boolean bank_account_eq = compareString(info.getBank_account(), bank_account);
                                                                                                    if (bank_account_eq) {
                                                                                                        boolean bussiness_no_eq = compareString(info.getBussiness_no(), bussiness_no);
                                                                                                        if (bussiness_no_eq) {
                                                                                                            boolean store_area_eq = compareString(info.getStore_area(), store_area);
                                                                                                            if (store_area_eq) {
                                                                                                                boolean station_type_pid_eq = compareString(info.getStation_type_pid(), station_type_pid);
                                                                                                                if (station_type_pid_eq) {
                                                                                                                    boolean station_type_path_eq = compareString(info.getStation_type_path(), station_type_path);
                                                                                                                    if (station_type_path_eq) {
                                                                                                                        // poi_title is public and read straight from the
                                                                                                                        // field. Matching it is the only way this branch
                                                                                                                        // returns true.
                                                                                                                        boolean poi_title_eq = compareString(info.poi_title, poi_title);
                                                                                                                        if (poi_title_eq)
                                                                                                                            return true;
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // the other side's secret holder is compared against the local station_holder
                                                boolean station_holder_secret_eq =
                                                        compareString(info.getStation_holder_secret(), station_holder);
                                                // Because the secret holder is read only from info,
                                                // a.compare(b, true) and b.compare(a, true) can
                                                // disagree: each pairs the other side's secret with
                                                // its own holder.
                                                if (station_holder_secret_eq) {
                                                    boolean license_code_eq = compareString(info.getLicense_code(), license_code);
                                                    if (license_code_eq) {
                                                        boolean pic_license_eq = compareString(info.getPic_license(), pic_license);
                                                        if (pic_license_eq) {
                                                            boolean pic_in_eq = compareString(info.getPic_in(), pic_in);
                                                            if (pic_in_eq) {
                                                                boolean pic_out_eq = compareString(info.getPic_out(), pic_out);
                                                                if (pic_out_eq) {
                                                                    boolean invoice_is_eq = compareString(info.getInvoice_is(), invoice_is);
                                                                    if (invoice_is_eq) {
                                                                        boolean invoice_type_eq = compareString(info.getInvoice_type(), invoice_type);
                                                                        if (invoice_type_eq) {
                                                                            boolean invoice_cycle_eq = compareString(info.getInvoice_cycle(), invoice_cycle);
                                                                            if (invoice_cycle_eq) {
                                                                                boolean invoice_title_eq = compareString(info.getInvoice_title(), invoice_title);
                                                                                if (invoice_title_eq) {
                                                                                    boolean tfn_eq = compareString(info.getTfn(), tfn);
                                                                                    if (tfn_eq) {
                                                                                        boolean tfn_addr_eq = compareString(info.getTfn_addr(), tfn_addr);
                                                                                        if (tfn_addr_eq) {
                                                                                            boolean tfn_tel_eq = compareString(info.getTfn_tel(), tfn_tel);
                                                                                            if (tfn_tel_eq) {
                                                                                                boolean bank_eq = compareString(info.getBank(), bank);
                                                                                                if (bank_eq) {
                                                                                                    boolean bank_account_eq = compareString(info.getBank_account(), bank_account);
                                                                                                    if (bank_account_eq) {
                                                                                                        boolean bussiness_no_eq = compareString(info.getBussiness_no(), bussiness_no);
                                                                                                        if (bussiness_no_eq) {
                                                                                                            boolean store_area_eq = compareString(info.getStore_area(), store_area);
                                                                                                            if (store_area_eq) {
                                                                                                                boolean station_type_pid_eq = compareString(info.getStation_type_pid(), station_type_pid);
                                                                                                                if (station_type_pid_eq) {
                                                                                                                    boolean station_type_path_eq = compareString(info.getStation_type_path(), station_type_path);
                                                                                                                    if (station_type_path_eq) {
                                                                                                                        boolean poi_title_eq = compareString(info.poi_title, poi_title);
                                                                                                                        // This is the same tail as the non-merchant branch;
                                                                                                                        // only a match here returns true.
                                                                                                                        if (poi_title_eq)
                                                                                                                            return true;
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // no other info to compare with counts as equal
        return info == null;
    }

    /**
     * station_type is the fifth check in compare, after station_tel; a mismatch skips every later
     * check.
     */
    public String getStation_type() {
        return station_type;
    }

    /**
     * Setters store the value as given, with no null or "null" handling; compareString applies
     * that normalisation only while comparing.
     */
    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }

    /**
     * compare reads this only in the non-merchant branch. In the merchant branch this instance's
     * field is matched against the other side's secret holder instead.
     */
    public String getStation_holder() {
        return station_holder;
    }

    public void setStation_holder(String station_holder) {
        this.station_holder = station_holder;
    }

    /**
     * license_code is the first check shared by both branches after the holder test.
     */
    public String getLicense_code() {
        return license_code;
    }

    public void setLicense_code(String license_code) {
        this.license_code = license_code;
    }

    /**
     * The three picture getters are checked license, then in, then out. The small_pic_* fields and
     * demo_pics are not part of compare.
     */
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

    public String getPic_license() {
        return pic_license;
    }

    public void setPic_license(String pic_license) {
        this.pic_license = pic_license;
    }

    /**
     * Returns whatever the field holds: the stored form before decode runs, the decrypt result
     * after it.
     */
    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    /**
     * bank_account is also rewritten by decode, so the value returned depends on whether decode
     * has run on this instance.
     */
    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getInvoice_is() {
        return invoice_is;
    }

    public void setInvoice_is(String invoice_is) {
        this.invoice_is = invoice_is;
    }

    /**
     * tfn, tfn_addr and tfn_tel are checked in that order in compare; only tfn_tel is rewritten by
     * decode.
     */
    public String getTfn() {
        return tfn;
    }

    public void setTfn(String tfn) {
        this.tfn = tfn;
    }

    /**
     * compare reads this only on the argument instance and only when isMerchant is true.
     */
    public String getStation_holder_secret() {
        return station_holder_secret;
    }

    public void setStation_holder_secret(String station_holder_secret) {
        this.station_holder_secret = station_holder_secret;
    }

    public String getInvoice_cycle() {
        return invoice_cycle;
    }

    public void setInvoice_cycle(String invoice_cycle) {
        this.invoice_cycle = invoice_cycle;
    }

    public String getTfn_addr() {
        return tfn_addr;
    }

    public void setTfn_addr(String tfn_addr) {
        this.tfn_addr = tfn_addr;
    }

    /**
     * station_name is the first field compare checks, so a differing name ends compare after a
     * single comparison.
     */
    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTfn_tel() {
        return tfn_tel;
    }

    public void setTfn_tel(String tfn_tel) {
        this.tfn_tel = tfn_tel;
    }

    public String getStation_type_name() {
        return station_type_name;
    }

    public void setStation_type_name(String station_type_name) {
        this.station_type_name = station_type_name;
    }

    /**
     * status is left out of compare, so two instances differing only here still compare equal.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * station_tel is also decoded in place by decode, second after contacts.
     */
    public String getStation_tel() {
        return station_tel;
    }

    public void setStation_tel(String station_tel) {
        this.station_tel = station_tel;
    }

    /**
     * station_addr is decoded by decode and is the seventh of the common compare checks, after
     * businessScale.
     */
    public String getStation_addr() {
        return station_addr;
    }

    public void setStation_addr(String station_addr) {
        this.station_addr = station_addr;
    }

    /**
     * station_type_pid is checked before station_type_path, and only poi_title follows them in
     * compare.
     */
    public String getStation_type_path() {
        return station_type_path;
    }

    public void setStation_type_path(String station_type_path) {
        this.station_type_path = station_type_path;
    }

    public String getStation_type_pid() {
        return station_type_pid;
    }

    public void setStation_type_pid(String station_type_pid) {
        this.station_type_pid = station_type_pid;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this instance.
     */
    public List<String> getModify_keys() {
        return modify_keys;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getModify_keys.
     */
    public void setModify_keys(List<String> modify_keys) {
        this.modify_keys = modify_keys;
    }

    /**
     * Compared with ==; an unset value is 0.
     */
    public int getBusinessScale() {
        return businessScale;
    }

    public void setBusinessScale(int businessScale) {
        this.businessScale = businessScale;

    }

    /**
     * businessScaleName is not compared, so only businessScale decides equality on scale.
     */
    public String getBusinessScaleName() {
        return businessScaleName;
    }

    public void setBusinessScaleName(String businessScaleName) {
        this.businessScaleName = businessScaleName;
    }

    /**
     * businessDevelopEmpname is the third check in compare, after contacts.
     */
    public String getBusinessDevelopEmpname() {
        return businessDevelopEmpname;
    }

    public void setBusinessDevelopEmpname(String businessDevelopEmpname) {
        this.businessDevelopEmpname = businessDevelopEmpname;
    }

    /**
     * compare checks bussiness_no after bank_account in both branches.
     */
    public void setBussiness_no(String bussiness_no) {
        this.bussiness_no = bussiness_no;
    }

    public String getBussiness_no() {
        return bussiness_no;
    }

    /**
     * compare checks store_area right after bussiness_no in both branches.
     */
    public String getStore_area() {
        return store_area;
    }

    public void setStore_area(String store_area) {
        this.store_area = store_area;
    }

    /**
     * Rewrites five fields in place, in the order contacts, station_tel, station_addr, tfn_tel,
     * bank_account, skipping nulls. Each call feeds the current values to decrypt, so calling it
     * twice passes already-decoded text back in. One catch wraps all five: if station_addr fails,
     * contacts and station_tel stay decoded while station_addr, tfn_tel and bank_account keep
     * their old values.
     */
    public void decode() {
        try {
            // The null check keeps a missing field null instead of passing null to decrypt.
            if (contacts != null) {
                contacts = AesUtils.decrypt(contacts);
            }
            if (station_tel != null) {
                station_tel = AesUtils.decrypt(station_tel);
            }
            if (station_addr != null) {
                station_addr = AesUtils.decrypt(station_addr);
            }
            if (tfn_tel != null) {
                tfn_tel = AesUtils.decrypt(tfn_tel);
            }
            if (bank_account != null) {
                bank_account = AesUtils.decrypt(bank_account);
            }
        } catch (Exception e) {
            // The failure is only printed, so callers get no signal and must not assume all five
            // fields were decoded.
            e.printStackTrace();
        }
    }

    /**
     * A separate holder of the three picture fields and their small versions. It shares names with
     * StoreInfo's own picture fields but is a distinct object, and compare reads none of it.
     */
    public static class DEMOPics {

        public String pic_license;
        public String pic_in;
        public String pic_out;

        /**
         * 小图
         */
        public String small_pic_license;
        public String small_pic_out;
        public String small_pic_in;



    }

    /**
     * Created with each instance, so it is non-null until something assigns null to it.
     */
    public DEMOPics demo_pics = new DEMOPics();



}
