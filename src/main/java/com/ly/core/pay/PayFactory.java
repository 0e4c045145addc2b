/*
 * Builds pay requests from a parameter map and empty pay responses, so callers create both in one
 * place.
 */
package com.ly.core.pay;

import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;

import java.util.Map;

public class PayFactory
{
    public static PayRequest createPayRequest(Map<String, Object> params)
    {
        return new PayRequest(params);
    }

    public static PayResponse createPayResponse()
    {
        return new PayResponse();
    }
}
