package com.braririx.vpnhub.paging;

import d.q.f_2;

import i.y.d.i_2;

public final class RetryRequest {

    /**
     * Only checks its arguments; it keeps neither of them.
     */
    public RetryRequest(f_2.e_2<Integer> params, f_2.c_2<Integer, Object> fcb) {
        i_2.e(params, "params");
        i_2.e(fcb, "callback");
    }
}
