/*
 * Gson-mapped chart renewal message with read-only getters. The action string decides whether it
 * is a chart purchase request or a purchase-info request.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class ChartRenewal {
    @SerializedName("action")
    private String action = "";
    @SerializedName("httpCode")
    private Integer httpCode = 0;
    /**
     * Field initializers run in declaration order, so errorCode starts as httpCode's 0, and reqId
     * then starts as that same 0, unless JSON overrides them.
     */
    @SerializedName("errorCode")
    private Integer errorCode = this.httpCode;
    @SerializedName("requestBody")
    private String requestBody = "";
    @SerializedName("reqId")
    private Integer reqId = this.errorCode;

    public Integer getErrorCode() { return errorCode; }

    public Integer getHttpCode() { return httpCode; }

    public Integer getReqId() { return reqId; }

    public String getRequestBody() { return requestBody; }

    /**
     * The match is case-sensitive and exact; the default empty action makes both checks false.
     */
    public Boolean isPerformPurchaseRequest() { return this.action.equals("PerformChartPurchase"); }

    public Boolean isPreparePurchaseRequest() { return this.action.equals("GetChartPurchaseInfo"); }
}
