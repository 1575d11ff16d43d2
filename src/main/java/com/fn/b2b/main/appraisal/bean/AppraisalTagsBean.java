package com.fn.b2b.main.appraisal.bean;

import json.FieldAlias;

public class AppraisalTagsBean {
    public Tags tags;
    public static class Tags{
        /**
         * The JSON keys "1", "2" and "3" fill these arrays.
         */
        @FieldAlias(name = "1")
        public String[] speedTags;

        @FieldAlias(name = "2")
        public String[] packTags;

        @FieldAlias(name = "3")
        public String[] serviceTags;
    }
}
