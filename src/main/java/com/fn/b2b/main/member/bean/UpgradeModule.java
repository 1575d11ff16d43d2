/*
 * Serializable holder of a title, a subtitle and a list of UpgradeItem entries.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;
import java.util.List;

public class UpgradeModule implements Serializable {

    public String title;
    public String subTitle;
    public List<UpgradeItem> list;
}
