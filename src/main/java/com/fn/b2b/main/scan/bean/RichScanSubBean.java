package com.fn.b2b.main.scan.bean;

/**
 * The detail of a scan result: for goods, the scanned code (content), the goods picture (img) and
 * name; for other codes only a name.
 */
public class RichScanSubBean {

    private String content;
    private String img;
    private String name;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
