/*
 * A broadcast receiver that, on each broadcast, only records the delivered context in an instance
 * field and returns.
 */
package com.evlenix.fulidashi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    private Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

    }

}
