/*
 * Grade number, titles, icon and link for a VIP module entry.
 */
package com.fn.b2b.main.center.bean;

public class ElfVipModuleBean {
    public int elfGrade;
    public String elfGradeTitle;
    public String subTitle;
    public String url;
    public String elfGradeIcon;
}
