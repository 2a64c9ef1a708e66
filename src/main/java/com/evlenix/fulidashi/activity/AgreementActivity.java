package com.evlenix.fulidashi.activity;

import com.evlenix.fulidashi.utils.ConstantUtil;

/**
 * The user service agreement.
 */
public class AgreementActivity extends BaseWebLoadingActivity {
    @Override
    protected String fillUrl() {
        return ConstantUtil.USER_SERVICE_PROTOCOL_URL;
    }
}
