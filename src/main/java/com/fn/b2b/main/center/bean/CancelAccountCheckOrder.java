/*
 * Holds a cancel-account order check result with its reasons, each a numeric key and a text plus
 * an input flag that starts false.
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class CancelAccountCheckOrder {
    public String title;
    public String status;
    public ArrayList<ReasonItem> reasonList;
    public String warninfo;

    public static class ReasonItem {
        public int key;
        public String text;
        public boolean isInput = false;
    }
}
