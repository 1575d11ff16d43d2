/*
 * Pairs a model_type string with one MessageContentModel; the two are set independently, and
 * nothing here checks that they agree.
 */
package com.fn.b2b.model.message;

public class MessageModel {
    private String model_type;
    private MessageContentModel content;

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public MessageContentModel getContent() {
        return content;
    }

    public void setContent(MessageContentModel content) {
        this.content = content;
    }


}
