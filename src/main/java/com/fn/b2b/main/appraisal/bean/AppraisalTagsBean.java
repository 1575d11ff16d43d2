/*
 * Fastjson target whose nested Tags maps JSON keys "1", "2" and "3" to speedTags, packTags and
 * serviceTags.
 */
package com.fn.b2b.main.appraisal.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppraisalTagsBean {
    public Tags tags;
    public static class Tags{
        @JSONField(name = "1")
        public String[] speedTags;

        @JSONField(name = "2")
        public String[] packTags;

        @JSONField(name = "3")
        public String[] serviceTags;
    }
}
