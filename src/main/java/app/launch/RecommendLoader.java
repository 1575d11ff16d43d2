/*
 * Loads the hot-category goods and the paged guess-you-like list for the current retailer and
 * publishes both as RecommendEvents, told apart by type 0 and 1. Each list keeps its own
 * signature, the JSON of its last published response, so an identical response is sent as
 * unchanged without data. resetSignatures clears both so the next responses count as new. Requests
 * are tagged with this loader and cancelled together by removeObserver.
 */
package app.launch;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.home.bean.HomeGuessYouLikeCategoryItem;
import com.fn.b2b.main.home.bean.HomeHotCategoryGoods;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.home.PriceUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;

import java.util.Observable;
import java.util.Observer;

import lib.core.utils.DebugLog;
import lib.core.utils.PreferenceStore;

import collection.ParamMap;

public class RecommendLoader extends Observable {

    private String hotCategorySignature;
    private String guessSignature;

    private void publish(Object payload) {
        setChanged();
        notifyObservers(payload);
    }

    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        return params;
    }

    /**
     * Returns 0 only when the recommend_switch preference, true by default, is on and the user is
     * logged in; every other case sends 1.
     */
    private int closeRecommendFlag() {
        boolean switchOpen = PreferenceStore.getInstance()
                .getBoolean("recommend_switch", true);
        return switchOpen && UserSession.getInstance().isLoggedIn() ? 0 : 1;
    }

    public void removeObserver(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
        ApiRequest.cancelRequest(this);
    }

    /**
     * The callbacks treat an empty string as no signature, the same as the initial null.
     */
    public void resetSignatures() {
        hotCategorySignature = "";
        guessSignature = "";
    }

    public void loadHotCategory(FragmentActivity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetHomeHotCategoryGoods);
        request.setResponseType(HomeHotCategoryGoods.class);
        request.setCallback(new HotCategoryCallback());
        request.setExtraParams(buildParams());
        request.build(activity).execute().setResult(this);
    }

    /**
     * page is passed through unchanged and page_size is fixed at 200.
     */
    public void loadGuessYouLike(FragmentActivity activity, int page) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetGuessYouLove);
        request.setResponseType(HomeGuessYouLikeCategoryItem.class);
        request.setCallback(new GuessLikeCallback());

        ParamMap<String, Object> params = buildParams();
        params.put("rt_no", AppUtils.getRetailerNo());
        params.put("page", page);
        params.put("page_size", 200);
        params.put("close_recommend", closeRecommendFlag());

        request.setExtraParams(params);
        request.build(activity).execute().setResult(this);
    }

    private class HotCategoryCallback extends CallbackAdapter<HomeHotCategoryGoods> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            RecommendEvent event = new RecommendEvent(0);
            event.hasData = false;
            event.errorCode = error;
            event.errorMessage = msg;
            publish(event);
        }

        @Override
        public void onSuccess(int requestCode, HomeHotCategoryGoods response) {
            RecommendEvent event = new RecommendEvent(0);
            String data = PriceUtils.toJson(response);
            // An empty signature never matches, so the first response after construction or
            // resetSignatures is published with hasData true. An unchanged event has hasData false
            // and hotCategory null; observers must keep their earlier data.
            if (!TextUtils.isEmpty(hotCategorySignature)
                    && TextUtils.equals(data, hotCategorySignature)) {
                event.unchanged = true;
                publish(event);
                DebugLog.logDebugWithTag("home", "category data no change");
                return;
            }
            hotCategorySignature = data;
            event.hasData = true;
            event.hotCategory = response;
            publish(event);
        }
    }

    private class GuessLikeCallback extends CallbackAdapter<HomeGuessYouLikeCategoryItem> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            RecommendEvent event = new RecommendEvent(1);
            event.hasData = false;
            event.errorCode = error;
            event.errorMessage = msg;
            publish(event);
        }

        @Override
        public void onSuccess(int requestCode, HomeGuessYouLikeCategoryItem response) {
            RecommendEvent event = new RecommendEvent(1);
            String data = PriceUtils.toJson(response);
            // Kept apart from the hot-category signature. Each page is compared with the last
            // published page, so two pages with identical content also give an unchanged event.
            if (!TextUtils.isEmpty(guessSignature) && TextUtils.equals(data, guessSignature)) {
                event.unchanged = true;
                publish(event);
                DebugLog.logDebugWithTag("home", "GuessYouLike data no change");
                return;
            }
            guessSignature = data;

            event.hasData = true;
            event.guessYouLike = response;
            publish(event);
        }
    }

    /**
     * type 0 is hot category and 1 guess-you-like; errorCode and errorMessage are set only on
     * error events.
     */
    public static final class RecommendEvent {
        public boolean hasData;
        public boolean unchanged;
        public HomeHotCategoryGoods hotCategory;
        public HomeGuessYouLikeCategoryItem guessYouLike;
        public int type;
        public int errorCode;
        public String errorMessage;
        public RecommendEvent(int type) {
            this.type = type;
        }
    }
}
