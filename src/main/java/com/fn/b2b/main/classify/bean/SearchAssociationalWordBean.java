/*
 * Holds one suggested word and its list of extra property words; the getter hands back the stored
 * list itself, which may be null.
 */
package com.fn.b2b.main.classify.bean;

import java.util.List;

/**
 * 搜索联想词，props 为可追加的属性词（如规格）
 */
public class SearchAssociationalWordBean {
    private String word;
    private List<String> props;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getProps() {
        return props;
    }

    public void setProps(List<String> props) {
        this.props = props;
    }
}
