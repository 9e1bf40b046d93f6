/*
 * Main-thread receiver that unpacks the ResultData from each message's bundle and passes it to
 * MainApplication.deliverResult.
 */
package com.alrinor.library.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.net.ResultData;

class ResultHandler extends Handler
    {
    final MainApplication owner;

    ResultHandler(MainApplication owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle b = msg.getData();
        // Every message sent here must carry a ResultData under RESULT_KEY, as ResultData.toBundle
        // provides.
        ResultData result = (ResultData)b.getSerializable(ResultData.RESULT_KEY);
        this.owner.deliverResult(result);
    }
}
