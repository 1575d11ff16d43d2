/*
 * Holds score-use figures: can_use_score and use_score as strings, score as an int, an array of
 * instruction strings and a score_desc string.
 */
package com.fn.b2b.model.order;

public class OrderScoreInfoModel {
    private String can_use_score;
    /**
     * An array passed in and out by reference, so a caller who changes an element changes it here
     * too.
     */
    private String[] score_instruction;
    private String use_score;
    private int score;

    public String getCan_use_score() {
        return can_use_score;
    }

    public void setCan_use_score(String can_use_score) {
        this.can_use_score = can_use_score;
    }
    /**
     * Declared between methods; its position has no effect on access.
     */
    private String score_desc;

    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public String[] getScore_instruction() {
        return score_instruction;
    }

    public void setScore_instruction(String[] score_instruction) {
        this.score_instruction = score_instruction;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
