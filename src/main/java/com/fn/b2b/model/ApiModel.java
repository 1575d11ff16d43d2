package com.fn.b2b.model;

import com.fn.b2b.http.model.ApiResponse;

/**
 * 接口结果: 返回的外层和任务从 data 里取出的值
 */
public class ApiModel {

    private ApiResponse apiResponse;
    private Object data;

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
