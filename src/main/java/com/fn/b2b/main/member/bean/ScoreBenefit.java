/*
 * Serializable holder for a titled block with a button label and a target URL.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class ScoreBenefit implements Serializable {

    public String title;
    public String desc;
    public String btnName;
    public String targetUrl;
}
