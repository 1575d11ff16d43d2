/*
 * Stand-in for the shop's server: the settings paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The settings screens' paths: the bound phone and its change (the old phone's code, then the new
 * phone's code), the devices logged in to the account and their removal (with an SMS code), the
 * account's cancellation with its checks (unfinished orders, points, an SMS code), feedback, the
 * personal-information list and the merchant-info page, and the app's releases: the update check
 * (/appUpdate), the beta builds' check (/project/check), the packages' download and their
 * publication.
 * <p>
 * The releases, beta builds, cancellation reasons and notice, the personal-information list and
 * the merchant's info are read from data/settings.json. SMS codes go through AccountApi (its log and lastSmsCode).
 */
public final class SettingsApi {

    /** the phoneVerify types of the app's screens: the old phone, the new phone, a device's removal */
    static final String TYPE_OLD_PHONE = "3";
    static final String TYPE_NEW_PHONE = "4";
    static final String TYPE_DEVICE = "5";
    /** the code that the account's cancellation sends */
    static final String TYPE_SIGNOFF = "signoff";

    static final int CODE_NOT_MY_PHONE = 2101;
    static final int CODE_OLD_PHONE_FIRST = 2102;
    static final int CODE_SAME_PHONE = 2103;
    static final int CODE_UNKNOWN_DEVICE = 2104;
    static final int CODE_ORDERS_OPEN = 2105;
    static final int CODE_NO_REASON = 2106;
    static final int CODE_FEEDBACK = 2107;
    static final int CODE_BAD_TYPE = 2108;

    /** how long the old phone's check lets the account bind a new phone */
    static final long TURN_PHONE_TTL = 10 * 60 * 1000L;
    /** the feedback's longest text (the app's counter counts down from 500) */
    static final int FEEDBACK_MAX = 500;
    /** the feedback types of the app's popup (1 功能异常 ... 5 其他) */
    static final int FEEDBACK_TYPES = 5;

    private SettingsApi() {
    }

    static void register(ShopServer server) {
        server.handleUser("/user/getMyPhone", SettingsApi::myPhone);
        server.handleUser("/turnphone/phoneVerifyForTP", SettingsApi::turnPhoneCode);
        server.handleUser("/turnphone/checkPhone", SettingsApi::checkPhone);
        server.handleUser("/turnphone/turnPhone", SettingsApi::turnPhone);
        server.handle("/report/reportTrack", SettingsApi::reportTrack);
        server.handleUser("/device/getPhoneDeviceModelsList", SettingsApi::devices);
        server.handleUser("/device/removePhoneDevice", SettingsApi::removeDevice);
        server.handleUser("/signoff/checkOrder", SettingsApi::signoffCheckOrder);
        server.handleUser("/signoff/warninfo", SettingsApi::signoffNotice);
        server.handleUser("/signoff/checkScore", SettingsApi::signoffCheckScore);
        server.handleUser("/signoff/sendSmsCode", SettingsApi::signoffSendCode);
        server.handleUser("/signoff/submitConfrim", SettingsApi::signoffSubmit);
        server.handleUser("/experience/add", SettingsApi::feedback);
        server.handleUser("/personalMsgInfo/getInfo", SettingsApi::manifest);
        server.handlePrefix("/manifest/", SettingsApi::manifestPage);
        server.handlePlain("/e68/p/merchant-info.html", SettingsApi::merchantInfo);
        server.handle("/appUpdate", SettingsApi::appUpdate);
        server.handlePlain("/project/check", SettingsApi::betaCheck);
        server.handlePrefix("/download/", SettingsApi::download);
        server.handlePlain("/admin/release", SettingsApi::publish);
    }

    // ---- for tests and the operator

    /**
     * Publishes a release of the app (also POST /admin/release with these fields): type "1" a
     * suggested update, "2" a forced one.
     */
    public static void publishRelease(ShopData data, String appVersionNo, String type, String title, String desc) {
        JSONObject release = new JSONObject(true);
        release.put("appVersionNo", appVersionNo);
        release.put("type", type);
        release.put("versionTitle", title);
        release.put("versionDesc", desc);
        release.put("publishTime", dateTime(new Date()));
        state(data).releases.add(release);
        System.out.println("[shop] published release " + appVersionNo + " (type " + type + ")");
    }

    /**
     * The feedback received so far, oldest first: user, rt_no, type, content, contact, picUrls,
     * phoneType, osVersion, time.
     */
    public static List<Map<String, Object>> feedbacks(ShopData data) {
        return state(data).feedbacks;
    }

    // ---- the phone

    /**
     * LoginPhone {phone}: the account's phone.
     */
    private static Response myPhone(Request request) {
        return request.ok(ShopData.map("phone", request.user().phone));
    }

    /**
     * body {phone (encrypted), type (3 the account's own phone, 4 the new phone), imgvtoken?,
     * imgvcode?}: PhoneVerifyBean. The new phone gets a code only after the old one was checked
     * and while no account has it.
     */
    private static Response turnPhoneCode(Request request) {
        ShopData.User user = request.user();
        String phone = AccountApi.plain(request, "phone");
        String type = request.param("type");
        if (!AccountApi.isPhone(phone)) {
            return request.error(AccountApi.CODE_PHONE_INVALID, "请输入正确的手机号");
        }
        if (TYPE_OLD_PHONE.equals(type)) {
            if (!phone.equals(user.phone)) {
                return request.error(CODE_NOT_MY_PHONE, "请使用当前绑定的手机号获取验证码");
            }
            return AccountApi.sendCode(request, phone, type, "验证原手机号");
        }
        if (TYPE_NEW_PHONE.equals(type)) {
            Response refused = checkNewPhone(request, user, phone);
            return refused != null ? refused : AccountApi.sendCode(request, phone, type, "绑定新手机号");
        }
        return request.error(CODE_BAD_TYPE, "不支持的验证码类型");
    }

    /**
     * The refusal of a new phone for the account, or null when it may bind it.
     */
    private static Response checkNewPhone(Request request, ShopData.User user, String phone) {
        long checked = oldPhoneChecked(user)[0];
        if (checked == 0 || System.currentTimeMillis() - checked > TURN_PHONE_TTL) {
            return request.error(CODE_OLD_PHONE_FIRST, "请先验证原手机号");
        }
        if (phone.equals(user.phone)) {
            return request.error(CODE_SAME_PHONE, "新手机号不能与原手机号相同");
        }
        if (request.data().user(phone) != null) {
            return request.error(AccountApi.CODE_PHONE_REGISTERED, "该手机号已被其他账号绑定");
        }
        return null;
    }

    /** when the account's phone was last checked (0: not since the last change) */
    private static long[] oldPhoneChecked(ShopData.User user) {
        return user.state("turnphone", () -> new long[1]);
    }

    /**
     * body {phonecode}: checks the code sent to the account's phone; the account may then bind a
     * new phone for a while.
     */
    private static Response checkPhone(Request request) {
        ShopData.User user = request.user();
        if (!AccountApi.takeCode(request.data(), user.phone, TYPE_OLD_PHONE, request.param("phonecode"))) {
            return request.error(AccountApi.CODE_WRONG_SMS, "验证码错误或已失效");
        }
        oldPhoneChecked(user)[0] = System.currentTimeMillis();
        return request.ok(null);
    }

    /**
     * body {phone (encrypted), phonecode}: binds the new phone to the account (its orders go with
     * it); the account logs in with it from now on, its sessions stay open.
     */
    private static Response turnPhone(Request request) {
        ShopData.User user = request.user();
        String phone = AccountApi.plain(request, "phone");
        if (!AccountApi.isPhone(phone)) {
            return request.error(AccountApi.CODE_PHONE_INVALID, "请输入正确的手机号");
        }
        Response refused = checkNewPhone(request, user, phone);
        if (refused != null) {
            return refused;
        }
        if (!AccountApi.takeCode(request.data(), phone, TYPE_NEW_PHONE, request.param("phonecode"))) {
            return request.error(AccountApi.CODE_WRONG_SMS, "验证码错误或已失效");
        }
        // the account's points, addresses and coupons are read by phone on first use: read now
        CheckoutApi.account(user);
        for (OrderStore.Order order : OrderStore.of(request.data()).orders(user)) {
            order.phone = phone;
        }
        System.out.println("[shop] " + user.st_in_no + " changed its phone " + user.phone + " -> " + phone);
        user.phone = phone;
        oldPhoneChecked(user)[0] = 0;
        return request.ok(null);
    }

    // ---- devices

    /**
     * body {trackType (1 login, 2 logout, 3 push), phoneModel, ...}: the app reports its device;
     * a logged-in one is recorded for the session (the devices list).
     */
    private static Response reportTrack(Request request) {
        if (request.user() != null) {
            Device device = device(request);
            String model = request.param("phoneModel");
            if (model != null && !model.trim().isEmpty()) {
                device.phoneName = model.trim();
            }
        }
        return request.ok(null);
    }

    /**
     * The device record of the request's session, made on the session's first request.
     */
    private static Device device(Request request) {
        return state(request.data()).devices.computeIfAbsent(request.token(), token -> {
            Device device = new Device();
            device.token = token;
            device.user = request.user();
            device.deviceId = request.head().getString("deviceId") == null ? "" : request.head().getString("deviceId");
            device.loginTime = System.currentTimeMillis();
            return device;
        });
    }

    /**
     * The user's devices with an open session: the newest session of each device id.
     */
    private static List<Device> openDevices(ShopData data, ShopData.User user) {
        Map<String, Device> byId = new LinkedHashMap<>();
        for (Device device : state(data).devices.values()) {
            if (device.user == user && data.userByToken(device.token) == user) {
                Device known = byId.get(device.deviceId);
                if (known == null || known.loginTime <= device.loginTime) {
                    byId.put(device.deviceId, device);
                }
            }
        }
        List<Device> list = new ArrayList<>(byId.values());
        list.sort((a, b) -> Long.compare(b.loginTime, a.loginTime));
        return list;
    }

    /**
     * DeviceManagerBean {total, list: DeviceInfo {lastLoginTime, phoneName, deviceId, isMe}}.
     */
    private static Response devices(Request request) {
        String me = device(request).deviceId;
        JSONArray list = new JSONArray();
        for (Device device : openDevices(request.data(), request.user())) {
            JSONObject info = new JSONObject(true);
            info.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(device.loginTime)));
            info.put("phoneName", device.phoneName == null ? "未知设备" : device.phoneName);
            info.put("deviceId", device.deviceId);
            info.put("isMe", device.deviceId.equals(me) ? 1 : 0);
            list.add(info);
        }
        return request.ok(ShopData.map("total", String.valueOf(list.size()), "list", list));
    }

    /**
     * body {deviceId, phonecode (type 5, sent to the account's phone)}: ends the device's
     * sessions of the account. The asking device can't remove itself.
     */
    private static Response removeDevice(Request request) {
        ShopData.User user = request.user();
        String deviceId = request.param("deviceId");
        String me = device(request).deviceId;
        boolean listed = false;
        for (Device device : openDevices(request.data(), user)) {
            listed |= device.deviceId.equals(deviceId);
        }
        if (!listed || deviceId.equals(me)) {
            return request.error(CODE_UNKNOWN_DEVICE, "该设备已下线或不可下线");
        }
        if (!AccountApi.takeCode(request.data(), user.phone, TYPE_DEVICE, request.param("phonecode"))) {
            return request.error(AccountApi.CODE_WRONG_SMS, "验证码错误或已失效");
        }
        for (Device device : state(request.data()).devices.values()) {
            if (device.user == user && device.deviceId.equals(deviceId)) {
                request.data().closeSession(device.token);
            }
        }
        return request.ok(null);
    }

    // ---- the account's cancellation

    /** the user's orders still to be paid, shipped or received */
    private static int openOrders(ShopData data, ShopData.User user) {
        int open = 0;
        for (OrderStore.Order order : OrderStore.of(data).orders(user)) {
            if (OrderStore.STATUS_NOT_PAID.equals(order.status) || OrderStore.STATUS_TO_SHIP.equals(order.status)
                    || OrdersApi.STATUS_SHIPPED.equals(order.status)) {
                open++;
            }
        }
        return open;
    }

    /**
     * CancelAccountCheckOrder {reasonList, title, status ("1" may go on, "0" has orders to finish
     * first), warninfo}.
     */
    private static Response signoffCheckOrder(Request request) {
        int open = openOrders(request.data(), request.user());
        JSONObject bean = new JSONObject(true);
        bean.put("reasonList", config(request.data()).getJSONArray("cancel_reasons"));
        bean.put("title", "注销提醒");
        bean.put("status", open == 0 ? "1" : "0");
        bean.put("warninfo", open == 0 ? "注销后，账号的订单、积分、优惠券等信息将被清空且无法恢复，请谨慎操作。"
                : "您还有" + open + "笔未完成的订单，请在订单完成后再申请注销。");
        return request.ok(bean);
    }

    /**
     * CancelAccountWarnInfo {text}: the cancellation notice (HTML).
     */
    private static Response signoffNotice(Request request) {
        return request.ok(ShopData.map("text", config(request.data()).getString("cancel_notice")));
    }

    /**
     * CancelAccountCheckScore {status ("0" nothing to lose, "1" points left: text warns), text,
     * phone (masked, where the code goes), the store's phone for an account whose phone is gone}.
     */
    private static Response signoffCheckScore(Request request) {
        ShopData.User user = request.user();
        int score = CheckoutApi.account(user).score;
        ShopData.Store store = user.rt_no == null ? null : request.data().store(user.rt_no);
        JSONObject bean = new JSONObject(true);
        bean.put("status", score > 0 ? "1" : "0");
        bean.put("text", score > 0 ? "您的账号还有" + score + "积分未使用，注销后将全部清空，确定继续注销吗？" : "");
        bean.put("phone", mask(user.phone));
        bean.put("label_bussiness_phone", "业务员电话");
        bean.put("bussiness_phone", store == null ? "" : store.rt_phone);
        bean.put("desc_bussiness_phone", "如果您的手机号已停用，请联系业务员协助办理注销。");
        return request.ok(bean);
    }

    /**
     * body {send}: sends the code for the cancellation to the account's phone.
     */
    private static Response signoffSendCode(Request request) {
        AccountApi.sendSms(request.data(), request.user().phone, TYPE_SIGNOFF, "注销账号");
        return request.ok(new JSONObject());
    }

    /**
     * body {reasonKey, reasonInput, sign (the SMS code)}: cancels the account: it is removed and
     * its sessions end.
     */
    private static Response signoffSubmit(Request request) {
        ShopData.User user = request.user();
        JSONObject reason = null;
        JSONArray reasons = config(request.data()).getJSONArray("cancel_reasons");
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.getJSONObject(i).getIntValue("key") == request.intParam("reasonKey", -1)) {
                reason = reasons.getJSONObject(i);
            }
        }
        String input = request.param("reasonInput") == null ? "" : request.param("reasonInput").trim();
        if (reason == null) {
            return request.error(CODE_NO_REASON, "请选择注销原因");
        }
        if (reason.getBooleanValue("isInput") && input.isEmpty()) {
            return request.error(CODE_NO_REASON, "请填写注销原因");
        }
        int open = openOrders(request.data(), user);
        if (open > 0) {
            return request.error(CODE_ORDERS_OPEN, "您还有" + open + "笔未完成的订单，请在订单完成后再申请注销。");
        }
        if (!AccountApi.takeCode(request.data(), user.phone, TYPE_SIGNOFF, request.param("sign"))) {
            return request.error(AccountApi.CODE_WRONG_SMS, "验证码错误或已失效");
        }
        request.data().users.remove(user);
        request.data().closeSessions(user);
        state(request.data()).cancelled.add(ShopData.map("phone", user.phone, "st_in_no", user.st_in_no,
                "reason", reason.getString("text"), "input", input, "time", dateTime(new Date())));
        System.out.println("[shop] cancelled the account " + user.st_in_no + " (" + user.phone + ")");
        return Response.envelope(0, "您的账号已注销成功，感谢您一直以来的支持。", new JSONObject(), null);
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    // ---- feedback and the personal-information list

    /**
     * body {rt_no, contact, content, picUrls (joined), phoneType, osVersion, type (1..5)}: keeps
     * the feedback. It needs a text or pictures, at most 500 characters of text.
     */
    private static Response feedback(Request request) {
        int type = request.intParam("type", 0);
        String content = request.param("content") == null ? "" : request.param("content").trim();
        String pictures = request.param("picUrls") == null ? "" : request.param("picUrls").trim();
        if (type < 1 || type > FEEDBACK_TYPES) {
            return request.error(CODE_FEEDBACK, "请选择反馈类型");
        }
        if (content.isEmpty() && pictures.isEmpty()) {
            return request.error(CODE_FEEDBACK, "请描述您遇到的问题或建议");
        }
        if (content.length() > FEEDBACK_MAX) {
            return request.error(CODE_FEEDBACK, "反馈内容不能超过" + FEEDBACK_MAX + "字");
        }
        Map<String, Object> feedback = ShopData.map("user", request.user().phone, "rt_no", request.param("rt_no"),
                "type", type, "content", content, "contact", request.param("contact"), "picUrls", pictures,
                "phoneType", request.param("phoneType"), "osVersion", request.param("osVersion"),
                "time", dateTime(new Date()));
        state(request.data()).feedbacks.add(feedback);
        return request.ok(null);
    }

    /**
     * PersonalManifestInfo {title, msgList: {title, online, beta}}: each item's page is
     * /manifest/&lt;key&gt;.html on this server.
     */
    private static Response manifest(Request request) {
        JSONObject manifest = config(request.data()).getJSONObject("manifest");
        JSONArray list = new JSONArray();
        for (Object item : manifest.getJSONArray("items")) {
            JSONObject entry = (JSONObject) item;
            String page = request.url("/manifest/" + entry.getString("key") + ".html");
            list.add(ShopData.map("title", entry.getString("title"), "online", page, "beta", page));
        }
        return request.ok(ShopData.map("title", manifest.getString("title"), "msgList", list));
    }

    private static Response manifestPage(Request request) {
        String key = request.path().substring("/manifest/".length()).replace(".html", "");
        for (Object item : config(request.data()).getJSONObject("manifest").getJSONArray("items")) {
            JSONObject entry = (JSONObject) item;
            if (entry.getString("key").equals(key)) {
                return Response.html("<html><head><meta charset=\"utf-8\"><title>" + entry.getString("title")
                        + "</title></head><body><h3>" + entry.getString("title") + "</h3><p>"
                        + entry.getString("text") + "</p></body></html>");
            }
        }
        return Response.status(404, "no such page: " + request.path());
    }

    /**
     * The merchant-info page (the operator's name, licence, address and phone).
     */
    private static Response merchantInfo(Request request) {
        JSONObject info = config(request.data()).getJSONObject("merchant_info");
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + info.getString("title")
                + "</title></head><body><h3>" + info.getString("name") + "</h3><p>统一社会信用代码："
                + info.getString("license") + "</p><p>地址：" + info.getString("address") + "</p><p>客服电话："
                + info.getString("phone") + "</p></body></html>");
    }

    // ---- releases

    /**
     * body {appVersionNo (the app's), lastTime, lastUpdateAppVersionNo, network, checkType}:
     * UpdateBean {appVersionNo, versionTitle, versionDesc, url, type, currentTime} of the newest
     * release: type "0" when the app has it already, "2" when a newer release is a forced one,
     * else "1".
     */
    private static Response appUpdate(Request request) {
        String version = request.param("appVersionNo");
        if (version == null || version.trim().isEmpty()) {
            return request.error(Request.CODE_BAD_REQUEST, "缺少版本号");
        }
        JSONObject latest = null;
        boolean force = false;
        for (JSONObject release : state(request.data()).releases) {
            String number = release.getString("appVersionNo");
            if (compareVersions(number, version) > 0) {
                force |= "2".equals(release.getString("type"));
            }
            if (latest == null || compareVersions(number, latest.getString("appVersionNo")) > 0) {
                latest = release;
            }
        }
        JSONObject bean = new JSONObject(true);
        bean.put("currentTime", dateTime(new Date()));
        if (latest == null || compareVersions(latest.getString("appVersionNo"), version) <= 0) {
            bean.put("appVersionNo", version);
            bean.put("type", "0");
            return request.ok(bean);
        }
        bean.put("appVersionNo", latest.getString("appVersionNo"));
        bean.put("versionTitle", latest.getString("versionTitle"));
        bean.put("versionDesc", latest.getString("versionDesc"));
        bean.put("url", request.url("/download/" + packageName(latest.getString("appVersionNo"))));
        bean.put("type", force ? "2" : "1");
        return request.ok(bean);
    }

    /**
     * Plain {package, version (the installed version code)}: BetaUpdatable {result (1 a newer
     * beta build), versionName, url, projectName, errorDesc} of the newest beta build
     * (data/settings.json beta_builds: versionCode, versionName, projectName).
     */
    private static Response betaCheck(Request request) {
        int installed = request.intParam("version", 0);
        JSONObject newest = null;
        for (Object item : config(request.data()).getJSONArray("beta_builds")) {
            JSONObject build = (JSONObject) item;
            if (build.getIntValue("versionCode") > installed
                    && (newest == null || build.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = build;
            }
        }
        JSONObject answer = new JSONObject(true);
        if (newest == null) {
            answer.put("result", 0);
            answer.put("errorDesc", "暂无新的测试版本");
        } else {
            answer.put("result", 1);
            answer.put("versionName", newest.getString("versionName"));
            answer.put("projectName", newest.getString("projectName"));
            answer.put("url", request.url("/download/" + packageName(newest.getString("versionName"))));
        }
        return Response.raw("application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET /download/shop-&lt;version&gt;.apk: the package of a release or beta build (a zip
     * archive that names its version).
     */
    private static Response download(Request request) throws IOException {
        String name = request.path().substring("/download/".length());
        List<String> versions = new ArrayList<>();
        for (JSONObject release : state(request.data()).releases) {
            versions.add(release.getString("appVersionNo"));
        }
        for (Object item : config(request.data()).getJSONArray("beta_builds")) {
            versions.add(((JSONObject) item).getString("versionName"));
        }
        for (String version : versions) {
            if (packageName(version).equals(name)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
                    zip.write(("shop " + version + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return Response.raw("application/vnd.android.package-archive", bytes.toByteArray());
            }
        }
        return Response.status(404, "no such package: " + name);
    }

    /**
     * Plain POST {appVersionNo, type (1 suggested, 2 forced), versionTitle, versionDesc}: the
     * operator publishes a release.
     */
    private static Response publish(Request request) {
        String version = request.param("appVersionNo");
        String type = request.param("type") == null ? "1" : request.param("type");
        if (version == null || !version.matches("\\d+(\\.\\d+)*") || !("1".equals(type) || "2".equals(type))) {
            return Response.status(400, "appVersionNo (e.g. 1.8.0) and type (1 or 2) are needed");
        }
        String title = request.param("versionTitle") == null ? version + " 版本更新" : request.param("versionTitle");
        String desc = request.param("versionDesc") == null ? "" : request.param("versionDesc");
        publishRelease(request.data(), version, type, title, desc);
        return Response.raw("application/json; charset=utf-8",
                JSON.toJSONString(ShopData.map("published", version, "type", type)).getBytes(StandardCharsets.UTF_8));
    }

    static String packageName(String version) {
        return "shop-" + version + ".apk";
    }

    /**
     * Compares dotted version numbers part by part ("1.10.0" is after "1.9.2").
     */
    static int compareVersions(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? number(left[i]) : 0;
            int y = i < right.length ? number(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- state

    private static String dateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static JSONObject config(ShopData data) {
        return state(data).config;
    }

    private static State state(ShopData data) {
        return data.state("settings", State::new);
    }

    /** a device that a session was opened on */
    private static final class Device {
        String token;
        ShopData.User user;
        String deviceId;
        String phoneName;
        long loginTime;
    }

    private static final class State {
        final JSONObject config = JSON.parseObject(ShopData.read("settings.json"));
        final List<JSONObject> releases = new ArrayList<>();
        /** by session token */
        final Map<String, Device> devices = new LinkedHashMap<>();
        final List<Map<String, Object>> feedbacks = new ArrayList<>();
        final List<Map<String, Object>> cancelled = new ArrayList<>();

        State() {
            for (Object release : config.getJSONArray("releases")) {
                releases.add((JSONObject) release);
            }
        }
    }
}
