/*
 * Holds a cancel-account check result: title, status, warning text and a list of keyed reasons,
 * each of which may allow typed input.
 */
package com.fn.b2b.main.setting.bean;

import java.util.ArrayList;

public class CancelAccountCheckOrder {
    public ArrayList<ReasonItem> reasonList;
    public String title;
    public String status;
    public String warninfo;




    public static class ReasonItem{
        public boolean isInput=false;
        public int key;
        public String text;
    }

}
