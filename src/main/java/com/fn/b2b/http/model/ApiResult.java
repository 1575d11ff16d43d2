/*
 * Holds a parsed response header plus the response's "data" member kept as a raw JSON string,
 * which each task then decodes into its own type.
 */
package com.fn.b2b.http.model;

public class ApiResult {

    private ApiResponse apiResponse;
    private String data;

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
