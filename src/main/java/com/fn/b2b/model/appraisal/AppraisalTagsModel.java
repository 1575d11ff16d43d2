/*
 * Three string-array tag lists sit in a nested Tags object, each marked by annotation b with value
 * 1, 2 or 3.
 */
package com.fn.b2b.model.appraisal;

import com.alibaba.fastjson.a.b;

public class AppraisalTagsModel {

    public static class Tags{
        @b(b = "1")
        public String[] speedTags;

        @b(b="2")
        public String[] packTags;

        @b(b="3")
        public String[] serviceTags;

    }

    public Tags tags;
}
