/*
 * Gives callers one method per API call. Each method wraps the call in an anonymous ApiRequest
 * whose run creates a fresh request or handler object and sends it, then passes the task to
 * submitTask under the caller's key. The methods return as soon as the task is submitted, so
 * results arrive only through the ResponseDispatcher handed to the ApiRequest. Which thread runs
 * the task, and what happens when a key is already in use, depend on submitTask.
 */
package com.telnetor.sdk.request;

import com.telnetor.sdk.http.ApiRequest;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseDispatcher;
import com.telnetor.sdk.request.handler.CheckBidLimitRequest;
import com.telnetor.sdk.request.handler.CheckUserLineRequest;
import com.telnetor.sdk.request.handler.CreatePayRequest;
import com.telnetor.sdk.request.handler.CreateRechargeRequest;
import com.telnetor.sdk.request.handler.GetAccountRequest;
import com.telnetor.sdk.request.handler.GetInfoRequest;
import com.telnetor.sdk.request.handler.GetOrderRequest;
import com.telnetor.sdk.api.handler.CheckBidLimitHandler;
import com.telnetor.sdk.api.handler.CreatePayHandler;
import com.telnetor.sdk.api.handler.CreateRechargeHandler;
import com.telnetor.sdk.api.handler.GetInfoHandler;
import com.telnetor.sdk.api.handler.GetOrderHandler;

/**
 * Process-wide dispatcher that wraps each API call in an ApiRequest and hands it to submitTask
 * under the given key.
 */
public class PayRequestManager extends NoOpCallback {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PayRequestManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PayRequestManager() {
    }

    /**
     * Double-checked locking; since instance is not volatile, another thread may observe the
     * reference before construction has finished.
     */
    public static PayRequestManager getInstance() {
        if (instance == null) {
            synchronized (PayRequestManager.class) {
                if (instance == null) {
                    instance = new PayRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every method in this class passes null as the third ApiRequest argument and hands tag, key,
     * params and callback over unchanged.
     */
    public void queryInfo(String tag, String key, ParamList params, ResponseDispatcher callback) {
        // Every method here follows the same pattern: the anonymous run executes on whatever
        // thread submitTask uses, and the request object is built with the task's own config.
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                // A new request object is made on every run, so per-request fields such as
                // channelId are never shared between calls.
                new GetInfoRequest(config).sendRequest(tag, key, params, headers);
            }
        };
        // Nothing is sent on this thread; the request goes out only when the task's run is called.
        submitTask(key, task);
    }

    /**
     * Sends through GetOrderRequest with sendRequest.
     */
    public void queryOrder(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new GetOrderRequest(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Only createPay and createRecharge use sendWithChannel; every other method uses sendRequest.
     */
    public void createPay(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                // The create calls use sendWithChannel because their response parsing depends on
                // the channelId header.
                new CreatePayRequest(config).sendWithChannel(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through CheckUserLineRequest.
     */
    public void checkUserLine(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CheckUserLineRequest(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Same shape as createPay, but sends through CreateRechargeRequest.
     */
    public void createRecharge(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CreateRechargeRequest(config).sendWithChannel(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through CheckBidLimitRequest.
     */
    public void checkBidLimit(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CheckBidLimitRequest(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    public void queryDetail(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                // The queryDetail through queryAgentInfo methods send through handler classes
                // rather than the request classes above; their names do not line up with what the
                // methods are called.
                new GetInfoHandler(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through GetOrderHandler, the handler counterpart of the class that queryOrder uses.
     */
    public void queryBalance(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new GetOrderHandler(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through CreatePayHandler with sendRequest, not with sendWithChannel as createPay does.
     */
    public void queryCharge(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CreatePayHandler(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through CreateRechargeHandler with sendRequest.
     */
    public void queryPayChannel(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CreateRechargeHandler(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Sends through CheckBidLimitHandler.
     */
    public void queryAgentInfo(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new CheckBidLimitHandler(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }

    /**
     * Uses a request class again and sends through GetAccountRequest.
     */
    public void queryAccount(String tag, String key, ParamList params, ResponseDispatcher callback) {
        ApiRequest task = new ApiRequest(tag, key, null, params, callback) {
            @Override
            public void run() {
                new GetAccountRequest(config).sendRequest(tag, key, params, headers);
            }
        };
        submitTask(key, task);
    }
}
