/*
 * Holds two server-driven switches, one for geocoding and one for search keys, in a single shared
 * instance. requestGeocode fetches a list of scene entries and sets each switch from its entry's
 * type. isGeocodeType and isSearchKeyType read the switches, which stay DISABLED until a response
 * has set them.
 */
package app.support;

import android.app.Activity;

import com.fn.b2b.main.common.bean.GpsGeocoderBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.geocode.GeocodeTypeConstants;
import app.request.NetConfigProvider;
import lib.core.utils.StringUtils;

/**
 * 获取GPS逆解码状态
 *
 */
public class GpsGeocoder extends GeoRequest
{
    /**
     * Changed only in onValue. An error response leaves the previous values, or the DISABLED
     * defaults, as they are.
     */
    private int geocodeType = GeocodeTypeConstants.DISABLED, searchKeyType = GeocodeTypeConstants.DISABLED;

    public static GpsGeocoder getInstance()
    {
        return InstanceHolder.instance;
    }



    private GpsGeocoder()
    {
    }


    @Override
    protected Class getBeanClass()
    {
        return GpsGeocoderBean.class;
    }


    @Override
    protected ParamMap<String, Object> getParams()
    {
        return new ParamMap<>();
    }


    @Override
    public String getUrl()
    {
        return NetConfigProvider.getNetConfig().wirelessAPI.geographGeoService;
    }


    /**
     * 请求GPS逆解码数据
     */
    public void requestGeocode(Activity lifecycle)
    {

        request(lifecycle, new CallbackAdapter<GpsGeocoderBean>()
        {
            @Override
            public void onValue(int requestCode, GpsGeocoderBean data)
            {
                if(!StringUtils.isNull(data) && !StringUtils.isEmptyList(data.sceneList))
                {
                    for(GpsGeocoderBean.SceneKey key : data.sceneList)
                    {
                        if("geocode".equals(key.sceneKey))
                        {
                            // Only type 1 enables the switch; any other value disables it. If a
                            // scene key appears more than once, the last entry wins, and unknown
                            // keys are ignored.
                            geocodeType = key.type == 1 ? GeocodeTypeConstants.ENABLED : GeocodeTypeConstants.DISABLED;
                        }
                        else if("searchKey".equals(key.sceneKey))
                        {
                            searchKeyType = key.type == 1 ? GeocodeTypeConstants.ENABLED : GeocodeTypeConstants.DISABLED;
                        }
                    }
                }
            }
        });
    }


    public boolean isGeocodeType()
    {
        return geocodeType == GeocodeTypeConstants.ENABLED;
    }


    public boolean isSearchKeyType()
    {
        return searchKeyType == GeocodeTypeConstants.ENABLED;
    }


    /**
     * A holder class creates the instance lazily, on first use of getInstance, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder
    {
        private static final GpsGeocoder instance = new GpsGeocoder();
    }
}
