/*
 * Holds one tracking point: request type, page, column, position, position content, remarks and an
 * abtest value. The constructors fill growing leading runs of these fields in declaration order
 * and leave the rest null. No constructor sets abtest, so it can only be filled through its
 * setter.
 */
package com.fn.b2b.model;

/**
 * 功能描述：MD点位模型
 */
public class MdModel {

    private String trackType;   //请求类型
    private String pageId;      //页面ID
    private String pageCol;     //页面列
    private String colPosition; //页面位置
    /**
     * Content for the position above. It is set only by the five- and six-argument constructors or
     * by its setter.
     */
    private String colPosContent;
    private String remarks;     //备注
    private String abtest;      //abtest


    /**
     * Empty constructor for filling every field through setters.
     */
    public MdModel() {
    }

    /**
     * Sets only the first three fields. colPosition, colPosContent, remarks and abtest stay null.
     */
    public MdModel(String trackType, String pageId, String pageCol) {
        this.trackType = trackType;
        this.pageId = pageId;
        this.pageCol = pageCol;
    }

    /**
     * Adds position and its content. remarks and abtest stay null.
     */
    public MdModel(String trackType, String pageId, String pageCol, String colPosition, String colPosContent) {
        this.trackType = trackType;
        this.pageId = pageId;
        this.pageCol = pageCol;
        this.colPosition = colPosition;
        this.colPosContent = colPosContent;
    }

    /**
     * The fullest constructor, covering every field except abtest.
     */
    public MdModel(String trackType, String pageId, String pageCol, String colPosition, String colPosContent, String remarks) {
        this.trackType = trackType;
        this.pageId = pageId;
        this.pageCol = pageCol;
        this.colPosition = colPosition;
        this.colPosContent = colPosContent;
        this.remarks = remarks;
    }

    public String getTrackType() {
        return trackType;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageCol() {
        return pageCol;
    }

    public void setPageCol(String pageCol) {
        this.pageCol = pageCol;
    }

    public String getColPosition() {
        return colPosition;
    }

    public void setColPosition(String colPosition) {
        this.colPosition = colPosition;
    }

    public String getColPosContent() {
        return colPosContent;
    }

    public void setColPosContent(String colPosContent) {
        this.colPosContent = colPosContent;
    }

    public String getAbtest() {
        return abtest;
    }

    public void setAbtest(String abtest) {
        this.abtest = abtest;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
