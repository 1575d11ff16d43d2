/*
 * Parses the getOrderInfo response into an OrderDetailModel and passes it to the listener. Only a
 * response code of 0 leads to Gson parsing of the data string. Parse exceptions are logged under
 * HTTP_TAG and reported through onFail with code 998, and in that case onSuccess is not called.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.order.OrderDetailModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetOrderInfoHttpClient extends BaseAsyncTask {
    public GetOrderInfoHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getOrderInfo";
    }

    /**
     * Inresult holds a full response body in the envelope shape: top-level status, code 0, msg and
     * user_info beside a data object. Inside data sit trade_no, status and status_text,
     * total_amount, details (titled groups of desc/val pairs), time_line (steps with text, date
     * and status, with current set on one step), order_items (a count plus a list of goods with
     * pic, item_no, goods_name, spec, buy_price, buy_num, dly_num and chk_num), delivery_info and
     * show_buy_again. Fields such as status and buy_price are JSON strings here, while code,
     * buy_num and count are JSON numbers.
     */
    private String Inresult = "{\n" +
            "  \"status\": true,\n" +
            "  \"code\": 0,\n" +
            "  \"data\": {\n" +
            "    \"trade_no\": \"1000003040\",\n" +
            "    \"status\": \"1\",\n" +
            "    \"status_text\": \"待出货\",\n" +
            "    \"total_amount\": \"￥995.00\",\n" +
            "    \"details\": [\n" +
            "      {\n" +
            "        \"title\": \"价格信息（下单时）\",\n" +
            "        \"content\": [\n" +
            "          {\n" +
            "            \"desc\": \"订单金额\",\n" +
            "            \"val\": \"￥1990.00\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"desc\": \"积分退换\",\n" +
            "            \"val\": \"+￥5.00\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"desc\": \"应付金额\",\n" +
            "            \"val\": \"￥1990.00\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"title\": \"价格信息（验货后）\",\n" +
            "        \"content\": [\n" +
            "          {\n" +
            "            \"desc\": \"支付方式\",\n" +
            "            \"val\": \"支付宝\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"desc\": \"商品总金额\",\n" +
            "            \"val\": \"￥1990.00\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"desc\": \"运费\",\n" +
            "            \"val\": \"￥10.00\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"desc\": \"积分抵扣\",\n" +
            "            \"val\": \"-￥10.00\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ],\n" +
            "    \"time_line\": [\n" +
            "      {\n" +
            "        \"text\": \"下单\",\n" +
            "        \"date\": \"2017-06-08 11:24:57\",\n" +
            "        \"current\": 1,\n" +
            "        \"status\": 1\n" +
            "      },\n" +
            "      {\n" +
            "        \"text\": \"出货\",\n" +
            "        \"date\": \"\",\n" +
            "        \"status\": 0\n" +
            "      },\n" +
            "      {\n" +
            "        \"text\": \"验货\",\n" +
            "        \"date\": \"\",\n" +
            "        \"status\": 0\n" +
            "      },\n" +
            "      {\n" +
            "        \"text\": \"付款\",\n" +
            "        \"date\": \"\",\n" +
            "        \"status\": 0\n" +
            "      },\n" +
            "      {\n" +
            "        \"text\": \"开票\",\n" +
            "        \"date\": \"\",\n" +
            "        \"status\": 0\n" +
            "      }\n" +
            "    ],\n" +
            "    \"order_items\": {\n" +
            "      \"count\": 10,\n" +
            "      \"list\": [\n" +
            "        {\n" +
            "          \"pic\": \"https://img.shop.example/C/item/2013/1116/201311C160000017/0_1_480x480_q70.jpg.webp\",\n" +
            "          \"item_no\": \"1354430\",\n" +
            "          \"goods_name\": \"怡口莲槟仁巧克力味夹心太妃糖\",\n" +
            "          \"spec\": \"规格：26.6克/条\",\n" +
            "          \"buy_price\": \"1.27\",\n" +
            "          \"buy_num\": 2,\n" +
            "          \"dly_num\": \"-\",\n" +
            "          \"chk_num\": \"-\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"pic\": \"https://img.shop.example/C/item/2013/1115/201311C150001052/0_1_480x480_q70.jpg.webp\",\n" +
            "          \"item_no\": \"438757\",\n" +
            "          \"goods_name\": \"会员水电费卡技术电话广发卡刷个卡是个坑拉上gas啊看是否那可是嘎哈是干啥时间啊的工行卡是个坑静安是嘛施工方\",\n" +
            "          \"spec\": \"规格：500ml/瓶\",\n" +
            "          \"buy_price\": \"3.62\",\n" +
            "          \"buy_num\": 2,\n" +
            "          \"dly_num\": \"-\",\n" +
            "          \"chk_num\": \"-\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    \"delivery_info\": {\n" +
            "      \"station_addr\": \"示例省/示例市/示例区示例街道1号\",\n" +
            "      \"contacts\": \"测试联系人001\",\n" +
            "      \"station_tel\": \"000*****000\"\n" +
            "    },\n" +
            "    \"show_buy_again\": \"1\"\n" +
            "  },\n" +
            "  \"msg\": \"成功\",\n" +
            "  \"user_info\": {\n" +
            "    \"st_in_no\": \"Z000209\",\n" +
            "    \"sup_no\": \"B0023\",\n" +
            "    \"rt_no\": \"1001\",\n" +
            "    \"u_type\": 0,\n" +
            "    \"discount_rate\": \"0.0000\",\n" +
            "    \"status\": 1021\n" +
            "  }\n" +
            "}";

    @Override
    protected void onPostExecute(final String result) {
        // handlePostExecute turns the raw body into an ApiResult. Its getData() string, not the
        // whole body, is what Gson maps to OrderDetailModel.
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        OrderDetailModel orderResult = null;
        try {
            // A null ApiResponse or any code other than 0 leaves orderResult null and doit false,
            // so this method calls neither onSuccess nor onFail.
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // Gson returns null for a null or empty data string, and doit is still set, so
                // onSuccess can receive null.
                orderResult = new Gson().fromJson(apiResult.getData(), OrderDetailModel.class);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        // doit is set only after parsing returns. An exception above therefore leaves it false,
        // and the listener gets onFail alone, never both calls.
        if (doit) {
            listener.onSuccess(orderResult);
        }
    }
}
