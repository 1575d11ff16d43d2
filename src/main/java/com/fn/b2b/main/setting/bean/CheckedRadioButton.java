/*
 * Stores an id, text and integer code; id can be set but has no getter here, so only text and code
 * can be read back.
 */
package com.fn.b2b.main.setting.bean;

/**
 * 反馈类型弹框中选中的一项：单选按钮的 id、文字和类型编码
 */
public class CheckedRadioButton {
    private int id;
    private String text;
    private int code;

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
