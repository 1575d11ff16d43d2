/*
 * Static helpers that read the current UserSession: the retailer number, whether a token or an
 * open account exists, and the location as text. It also holds EXIF rotation, float comparison,
 * integer parsing with a fallback and a check for an installed WeChat client.
 */
package app.common;

import android.media.ExifInterface;

import app.request.UserSession;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.lib.location.ExLocationInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public final class AppUtils
{

    /**
     * 获取照片的旋转角度，如果角度有异常，就返回0
     */
    public static int getExifRotation(String filePath)
    {

        ExifInterface exif;
        int exifDegree = 0;
        try
        {
            // A missing or unreadable file throws IOException and leaves the result at 0;
            // orientations other than the three rotations, such as mirrored ones, also give 0.
            exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifDegree = 270;
                    break;
                default:
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return exifDegree;
    }

    private static boolean isAccountOpen(UserInfoModel userInfo)
    {
        // A null user counts as not open; only status ACCOUNT_OPEN (1021) counts as open.
        return userInfo != null && userInfo.getStatus() == UserInfoModel.ACCOUNT_OPEN;
    }

    public static String getLocationString()
    {
        String position = "";
        ExLocationInfo location = UserSession.getInstance().getLocation();
        if (location != null)
        {
            // Longitude comes first, e.g. "121.47,31.23"; with no location the empty string is
            // returned.
            position = location.getLongitude() + "," + location.getLatitude();
        }
        return position;
    }

    public static String getRetailerNo()
    {
        // With a session token, a non-blank rt_no from the user info wins; otherwise, including
        // when there is no token, the session's own rtNo is returned.
        if (AppUtils.hasRetailerNo())
        {
            UserInfoModel retailer = UserSession.getInstance().getUserInfo();
            if (retailer != null && TextChecks.isNotBlank(retailer.getRt_no()))
            {
                return retailer.getRt_no();
            }
        }
        return UserSession.getInstance().getRtNo();
    }

    /**
     * @return 如果相等则返回true
     */
    public static boolean isNearlyEqual(float v1, float v2)
    {
        float v3 = v1 - v2;
        // Absolute tolerance of 1e-6: 0.1f + 0.2f and 0.3f compare equal, but for large values
        // such as 1e7f any two different floats already differ by more.
        if (Math.abs(v3) < 0.000001)
        {
            return true;
        }
        return false;
    }

    public static boolean hasRetailerNo()
    {
        // True whenever the session token is non-empty, whether or not a retailer number is set.
        return !StringUtils.isEmpty(UserSession.getInstance().getToken());
    }

    /**
     * 我的页以登录用户的样式展示（店名、权益、订单数）；未登录时只显示登录按钮
     */
    public static boolean isNewUserCenter()
    {
        return hasRetailerNo();
    }

    public static boolean isWeChatInstalled()
    {
        String wechatAppId = AppUtil.getInstance().getMetaData("WXAPI_AppID");
        // The app id comes from the manifest meta-data WXAPI_AppID, and a new API object is made
        // on each call.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(AppUtil.getAppContext(), wechatAppId, false);
        return wxApi.isWXAppInstalled();
    }

    public static int parseIntOrDefault(String str, int defaultValue)
    {
        try
        {
            // A null string also throws NumberFormatException, so null, "" or "12a" all yield
            // defaultValue.
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isCurrentAccountOpen()
    {
        return isAccountOpen(UserSession.getInstance().getUserInfo());
    }
}
