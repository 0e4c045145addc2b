/*
 * Wraps a map of payment parameters in a BaseMapParam and exposes typed getters and setters over
 * fixed keys such as "orderNum", "price" and "count". Every read and write goes through setValue,
 * getValue or getValueInt, which all lock on the same mParams object, so single accesses from
 * different threads are serialized. The id is read once in the constructor, so a later write to
 * "id" does not change getId.
 */
package com.ly.child.pay;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

public class PayRequest {

    private BaseMapParam mParams;
    private int mId;

    public PayRequest(Map<String, Object> params) {
        mParams = new BaseMapParam(params);
        mId = getValueInt("id", 0);
    }

    public int getId() {
        return mId;
    }

    /**
     * A null key is silently ignored; values are stored as strings, so setCount converts its
     * number before calling this.
     */
    public void setValue(String key, String value) {
        synchronized (mParams) {
            if (key != null) {
                mParams.putObject(key, value);
            }
        }
    }

    public String getValue(String key) {
        synchronized (mParams) {
            // A missing key reads back as an empty string.
            return mParams.getString(key, "");
        }
    }

    public int getValueInt(String key, int defaultValue) {
        synchronized (mParams) {
            return mParams.getInt(key, defaultValue);
        }
    }

    public String getOrderNum() {
        return getValue("orderNum");
    }

    public void setOrderNum(String orderNum) {
        setValue("orderNum", orderNum);
    }

    public String getProductId() {
        return getValue("productId");
    }

    public void setProductId(String productId) {
        setValue("productId", productId);
    }

    public String getProductName() {
        return getValue("productName");
    }

    public void setProductName(String productName) {
        setValue("productName", productName);
    }

    public String getProductDesc() {
        return getValue("productDesc");
    }

    public void setProductDesc(String productDesc) {
        setValue("productDesc", productDesc);
    }

    public String getPrice() {
        return getValue("price");
    }

    public void setPrice(String price) {
        setValue("price", price);
    }

    /**
     * Converts a price in yuan with a dot into whole fen: "12.34" gives 12*100 + 3*10 + 4 = 1234.
     * Only two digits after the dot count, so "1.239" gives 123. "12" (no dot), ".50" (dot at
     * index 0) and "5.5" (one decimal, which throws and is caught) all return 0.
     */
    public int getPriceInt() {
        try {
            String s = getPrice();
            int index = s.indexOf(".");
            if (index > 0) {
                int yuan = Integer.parseInt(s.substring(0, index));
                int jiao = Integer.parseInt(s.substring(index + 1, index + 2));
                int fen = Integer.parseInt(s.substring(index + 2, index + 3));
                return yuan * 10 * 10 + jiao * 10 + fen;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getCount() {
        return getValueInt("count", 1);
    }

    public void setCount(int count) {
        setValue("count", String.valueOf(count));
    }

    public String getUserCallbackUrl() {
        return getValue("userCallbackUrl");
    }

    public void setUserCallbackUrl(String userCallbackUrl) {
        setValue("userCallbackUrl", userCallbackUrl);
    }

    public String getUserData() {
        return getValue("userData");
    }

    public void setUserData(String userData) {
        setValue("userData", userData);
    }
}
