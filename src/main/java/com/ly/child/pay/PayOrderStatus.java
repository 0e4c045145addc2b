/*
 * Order number paired with a plain int status, for an order that is still waiting to be handled.
 */
package com.ly.child.pay;

/**
 * 待处理订单的状态
 */
public class PayOrderStatus {
    public String orderNum;
    public int status;

    public PayOrderStatus(String orderNum, int status) {
        this.orderNum = orderNum;
        this.status = status;
    }
}
