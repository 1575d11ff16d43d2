/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.List;

import standin.Places;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) throws AMapException {
        ServiceSettings.requirePrivacy();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * The places that hold the keyword (in the query's city with the city limit), on the main
     * thread.
     */
    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (Places place : Places.search(query.keyword, query.cityLimit ? query.city : "")) {
            tips.add(new Tip(place));
        }
        InputtipsListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onGetInputtips(tips, 1000);
            }
        });
    }
}
