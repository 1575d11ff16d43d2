/*
 * Stand-in for the shop's server: the account paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Login with password (and with an SMS code once an account needs it), the SMS codes that the
 * server issues (it "sends" them by printing them to its log, as an SMS gateway stand-in), the
 * image code it asks for when a phone asks for many SMS codes, registration, the store's info
 * and the store that serves its region, password reset, logout and the user's status.
 * <p>
 * The app sends phone and password AES-encrypted (app.common.AesUtils, whose key depends on the
 * app's environment); the server reads them with either of the app's two keys.
 */
public final class AccountApi {

    /** phoneVerify type 0: the number is already registered (RegisterFragment offers to log in) */
    static final int CODE_PHONE_REGISTERED = 101;
    /** FNNetCode.HTTP_LOGIN_NEED_VERIFY: LoginController opens LoginVerifyActivity */
    static final int CODE_NEED_SMS = 100544;
    static final int CODE_WRONG_PASSWORD = 1002;
    static final int CODE_PHONE_INVALID = 1003;
    static final int CODE_PHONE_UNKNOWN = 1004;
    static final int CODE_WRONG_SMS = 1005;
    static final int CODE_WRONG_IMAGE = 1006;
    static final int CODE_WEAK_PASSWORD = 1007;
    static final int CODE_RESET_EXPIRED = 1008;
    static final int CODE_STORE_INCOMPLETE = 1009;
    static final int CODE_NO_STORE = 2001;

    /** wrong passwords in a row after which the account logs in only with an SMS code */
    static final int MAX_FAILURES = 3;
    /** SMS codes a phone gets within CODE_WINDOW before an image code is asked for */
    static final int FREE_CODES = 3;
    static final long CODE_WINDOW = 10 * 60 * 1000L;
    /** how long an SMS code, an image code and a reset permission stay valid */
    static final long CODE_TTL = 5 * 60 * 1000L;

    static final String TYPE_REGISTER = "0";
    static final String TYPE_FORGET = "1";
    static final String TYPE_LOGIN = "2";

    /** UserInfoModel's statuses */
    static final int ACCOUNT_NOT_PERFECT = 1000;
    static final int ACCOUNT_REFUSE = 1014;
    static final int ACCOUNT_NEED_EXAMINE = 1015;

    /** the app's res/values store_scale_option, by businessScale 1..4 */
    private static final String[] STORE_SCALES = {"20平米以下", "20-50平米", "50-100平米", "100平米以上"};

    /** the fields that a store's info must hold once saved */
    private static final String[][] STORE_REQUIRED = {
            {"station_name", "门店名称"}, {"contacts", "收货人"}, {"station_addr", "详细地址"},
            {"station_holder", "法人姓名"}, {"station_tel", "联系电话"}, {"license_code", "营业执照号"},
            {"poi_title", "门店位置"}, {"adcode", "门店位置"}, {"station_type", "经营类型"},
            {"businessScale", "经营面积"}, {"pic_out", "门头照片"}, {"pic_in", "店内照片"},
            {"pic_license", "营业执照照片"}, {"invoice_is", "是否开票"}};

    /** AesUtils' two (key, iv) pairs: online/preview and the other environments */
    private static final String[][] AES_KEYS = {
            {"KEY_PLACEHOLDER_AAAAAAAAAAAAAAAA", "IV_PLACEHOLDER_A"},
            {"KEY_PLACEHOLDER_BBBBBBBBBBBBBBBB", "IV_PLACEHOLDER_B"}};

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(ShopServer server) {
        server.handle("/user/login", AccountApi::login);
        server.handle("/user/phoneVerify", AccountApi::phoneVerify);
        server.handle("/user/getImageVcode", AccountApi::imageCode);
        server.handlePrefix("/vcode/", AccountApi::imageCodePicture);
        server.handle("/user/register", AccountApi::register);
        server.handle("/user/forgetPwdSmsVerify", AccountApi::forgetPwdSmsVerify);
        server.handle("/user/resetPassword", AccountApi::resetPassword);
        server.handleUser("/user/logout", AccountApi::logout);
        server.handle("/station/getUserStatusInfo", AccountApi::userStatus);
        server.handleUser("/customer/get-store-info", AccountApi::storeInfo);
        server.handleUser("/customer/store-info-put", AccountApi::storeInfoPut);
        server.handle("/station/getSupCategoryList", AccountApi::storeTypes);
    }

    // ---- what the server has "sent", for tests and the console

    /**
     * The last SMS code sent to the phone (any purpose), or null.
     */
    public static String lastSmsCode(ShopData data, String phone) {
        Sms last = null;
        for (Sms sms : state(data).sms.values()) {
            if (sms.phone.equals(phone) && (last == null || sms.sentAt >= last.sentAt)) {
                last = sms;
            }
        }
        return last == null ? null : last.code;
    }

    /**
     * The code in the image that the token names, or null.
     */
    public static String imageCodeOf(ShopData data, String imgvtoken) {
        Stamped image = state(data).images.get(imgvtoken);
        return image == null ? null : image.value;
    }

    /**
     * The code in the image the server handed out last, or null.
     */
    public static String lastImageCode(ShopData data) {
        return state(data).lastImage == null ? null : state(data).lastImage.value;
    }

    // ---- login, logout, status

    /**
     * body {phone, password, phonecode?}: the login model (UserInfoModel's login fields).
     */
    private static Response login(Request request) {
        State state = state(request.data());
        Plain plain = new Plain(request);
        String phone = plain.get("phone");
        String password = plain.get("password");
        String phoneCode = request.param("phonecode");
        if (isBlank(phone) || isBlank(password)) {
            return request.error(CODE_WRONG_PASSWORD, "请输入手机号和密码");
        }
        ShopData.User user = request.data().user(phone);
        if (user == null || !password.equals(user.password)) {
            if (user != null) {
                state.failures.merge(phone, 1, Integer::sum);
            }
            return request.error(CODE_WRONG_PASSWORD, "手机号或密码错误");
        }
        if (!isBlank(phoneCode)) {
            if (!state.takeSms(phone, TYPE_LOGIN, phoneCode, null)) {
                return request.error(CODE_WRONG_SMS, "验证码错误或已失效");
            }
        } else if (state.failures.getOrDefault(phone, 0) >= MAX_FAILURES) {
            return request.error(CODE_NEED_SMS, "您的账号多次输入错误密码，为保障账号安全，请获取短信验证码完成登录");
        }
        state.failures.remove(phone);
        return loggedIn(request, user, "");
    }

    private static Response loggedIn(Request request, ShopData.User user, String msg) {
        String token = request.data().openSession(user);
        ShopData.Store store = user.rt_no == null ? null : request.data().store(user.rt_no);
        JSONObject model = new JSONObject(true);
        model.put("utoken", token);
        model.put("status", user.status);
        model.put("st_in_no", user.st_in_no);
        model.put("rt_no", user.rt_no);
        model.put("rt_name", store == null ? null : store.rt_name);
        model.put("station_name", user.station_name);
        model.put("station_type_main", user.station_type_main);
        model.put("modify_status", user.modify_status);
        return Response.envelope(0, msg, model, user.userInfo());
    }

    private static Response logout(Request request) {
        request.data().closeSession(request.token());
        return Response.envelope(0, "", null, null);
    }

    /**
     * UserStatusBean {status}: the account's status, -1 without a logged-in user (the app then
     * offers to log in).
     */
    private static Response userStatus(Request request) {
        ShopData.User user = request.user();
        return request.ok(ShopData.map("status", user == null ? -1 : user.status, "msg", user == null ? "" : user.msg));
    }

    // ---- codes

    /**
     * body {phone, type (0 register, 1 forgotten password, 2 login, 5 a device's removal),
     * imgvtoken?, imgvcode?}: PhoneVerifyBean {imgvcode (1: show an image code first), muuid
     * (names the code sent)}.
     */
    private static Response phoneVerify(Request request) {
        String phone = new Plain(request).get("phone");
        String type = request.param("type") == null ? TYPE_REGISTER : request.param("type");
        if (!isPhone(phone)) {
            return request.error(CODE_PHONE_INVALID, "请输入正确的手机号");
        }
        ShopData.User user = request.data().user(phone);
        if (TYPE_REGISTER.equals(type)) {
            if (user != null) {
                return request.error(CODE_PHONE_REGISTERED, "该手机号已注册，可直接登录");
            }
        } else if (user == null) {
            return request.error(CODE_PHONE_UNKNOWN, "该手机号尚未注册");
        }
        return sendCode(request, phone, type, purpose(type));
    }

    /**
     * Sends the phone a code for the purpose once the request passed its checks (also for the
     * other areas' codes, see SettingsApi): first an image code when the phone had many codes
     * lately and the request brings none (imgvtoken, imgvcode). PhoneVerifyBean.
     */
    static Response sendCode(Request request, String phone, String type, String purpose) {
        State state = state(request.data());
        String imageToken = request.param("imgvtoken");
        long now = System.currentTimeMillis();
        if (!isBlank(imageToken)) {
            if (!state.takeImage(imageToken, request.param("imgvcode"))) {
                return request.error(CODE_WRONG_IMAGE, "图形验证码错误");
            }
        } else if (state.recentCodes(phone, now) >= FREE_CODES) {
            return request.ok(ShopData.map("imgvcode", 1, "muuid", ""));
        }
        return request.ok(ShopData.map("imgvcode", 0, "muuid", sendSms(request.data(), phone, type, purpose)));
    }

    /**
     * Sends the phone a code for the purpose (type), without the image-code check; gives the
     * muuid that names it.
     */
    static String sendSms(ShopData data, String phone, String type, String purpose) {
        State state = state(data);
        long now = System.currentTimeMillis();
        Sms sms = new Sms(phone, type, String.format("%06d", RANDOM.nextInt(1000000)),
                UUID.randomUUID().toString().replace("-", ""), now);
        state.sms.put(phone + "|" + type, sms);
        state.sent.computeIfAbsent(phone, k -> new ArrayList<>()).add(now);
        System.out.println("[shop] SMS to " + phone + ": 验证码 " + sms.code + "（" + purpose
                + "，5分钟内有效）");
        return sms.muuid;
    }

    /**
     * Uses up the phone's code for the purpose (type) when it matches.
     */
    static boolean takeCode(ShopData data, String phone, String type, String code) {
        return state(data).takeSms(phone, type, code, null);
    }

    /**
     * A parameter that the app sends AES-encrypted (phone, password), in plain text; null when
     * absent or unreadable.
     */
    static String plain(Request request, String name) {
        return new Plain(request).get(name);
    }

    private static String purpose(String type) {
        switch (type) {
            case TYPE_FORGET:
                return "找回密码";
            case TYPE_LOGIN:
                return "登录验证";
            case SettingsApi.TYPE_DEVICE:
                return "设备下线验证";
            default:
                return "注册";
        }
    }

    /**
     * ImageVerifyBean {url, imgvtoken}: a four-digit code drawn in a picture at url.
     */
    private static Response imageCode(Request request) {
        State state = state(request.data());
        String token = UUID.randomUUID().toString().replace("-", "");
        Stamped image = new Stamped(String.format("%04d", RANDOM.nextInt(10000)), System.currentTimeMillis());
        state.images.put(token, image);
        state.lastImage = image;
        System.out.println("[shop] image code " + token + ": " + image.value);
        return request.ok(ShopData.map("url", request.url("/vcode/" + token + ".png"), "imgvtoken", token));
    }

    private static Response imageCodePicture(Request request) throws IOException {
        String name = request.path().substring("/vcode/".length());
        Stamped image = name.endsWith(".png")
                ? state(request.data()).images.get(name.substring(0, name.length() - 4)) : null;
        if (image == null) {
            return Response.status(404, "no such image code: " + name);
        }
        return Response.raw("image/png", drawDigits(image.value));
    }

    /** 3x5 dot patterns of the digits 0-9, row by row */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] drawDigits(String code) throws IOException {
        int dot = 6;
        int width = code.length() * 4 * dot + dot;
        int height = 7 * dot;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String pattern = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < pattern.length(); p++) {
                if (pattern.charAt(p) != '1') {
                    continue;
                }
                int left = dot + i * 4 * dot + (p % 3) * dot;
                int top = dot + (p / 3) * dot;
                for (int y = top; y < top + dot; y++) {
                    for (int x = left; x < left + dot; x++) {
                        image.setRGB(x, y, 0x1F3A93);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- registration and password reset

    /**
     * body {phone, phonecode, password, muuid}: a new account (its store's info still to be
     * filled in), logged in: the login model.
     */
    private static Response register(Request request) {
        State state = state(request.data());
        Plain plain = new Plain(request);
        String phone = plain.get("phone");
        String password = plain.get("password");
        if (!isPhone(phone)) {
            return request.error(CODE_PHONE_INVALID, "请输入正确的手机号");
        }
        if (request.data().user(phone) != null) {
            return request.error(CODE_PHONE_REGISTERED, "该手机号已注册，可直接登录");
        }
        if (!isStrong(password)) {
            return request.error(CODE_WEAK_PASSWORD, "密码需为8-20位，且包含字母、数字、符号中的至少两种");
        }
        if (!state.takeSms(phone, TYPE_REGISTER, request.param("phonecode"), request.param("muuid"))) {
            return request.error(CODE_WRONG_SMS, "验证码错误或已失效");
        }
        ShopData.User user = new ShopData.User();
        user.phone = phone;
        user.password = password;
        user.st_in_no = newStInNo(request.data());
        user.status = ACCOUNT_NOT_PERFECT;
        user.u_type = 0;
        user.merchant_type = "100";
        user.station_type_main = "1";
        user.modify_status = "1";
        user.isFNBLStation = "0";
        user.discount_rate = "";
        user.msg = "请完善商户信息";
        request.data().users.add(user);
        System.out.println("[shop] registered " + phone + " as " + user.st_in_no);
        return loggedIn(request, user, "注册成功");
    }

    private static String newStInNo(ShopData data) {
        int number = 10000 + data.users.size();
        while (true) {
            String candidate = "ST" + (++number);
            boolean taken = false;
            for (ShopData.User user : data.users) {
                taken |= candidate.equals(user.st_in_no);
            }
            if (!taken) {
                return candidate;
            }
        }
    }

    /**
     * body {phone, phonecode, muuid}: checks the code for a forgotten password; PhoneVerifyBean
     * whose muuid permits setting a new password.
     */
    private static Response forgetPwdSmsVerify(Request request) {
        State state = state(request.data());
        String phone = new Plain(request).get("phone");
        if (!state.takeSms(phone, TYPE_FORGET, request.param("phonecode"), request.param("muuid"))) {
            return request.error(CODE_WRONG_SMS, "验证码错误或已失效");
        }
        String permit = UUID.randomUUID().toString().replace("-", "");
        state.resets.put(permit, new Stamped(phone, System.currentTimeMillis()));
        return request.ok(ShopData.map("imgvcode", 0, "muuid", permit));
    }

    /**
     * body {phone, password, muuid (from forgetPwdSmsVerify)}: sets the password and ends the
     * account's sessions.
     */
    private static Response resetPassword(Request request) {
        State state = state(request.data());
        Plain plain = new Plain(request);
        String phone = plain.get("phone");
        String password = plain.get("password");
        String permitId = request.param("muuid");
        Stamped permit = permitId == null ? null : state.resets.get(permitId);
        ShopData.User user = phone == null ? null : request.data().user(phone);
        if (permit == null || user == null || !permit.value.equals(phone)
                || System.currentTimeMillis() - permit.at > CODE_TTL) {
            return request.error(CODE_RESET_EXPIRED, "验证已失效，请重新获取验证码");
        }
        if (!isStrong(password)) {
            return request.error(CODE_WEAK_PASSWORD, "密码需为8-20位，且包含字母、数字、符号中的至少两种");
        }
        state.resets.remove(permitId);
        user.password = password;
        state.failures.remove(phone);
        request.data().closeSessions(user);
        return Response.envelope(0, "密码修改成功，请使用新密码登录", null, null);
    }

    // ---- the store's info

    /**
     * StoreInfo: what the user saved (the fields that the app sends encrypted stay so), the levels
     * above its type, and the example pictures.
     */
    private static Response storeInfo(Request request) {
        ShopData.User user = request.user();
        JSONObject info = new JSONObject(true);
        info.putAll(savedStore(user));
        putTypePath(info, state(request.data()).storeTypes);
        info.put("status", user.status);
        info.put("canEditStationType", 1);
        JSONObject demo = new JSONObject(true);
        for (String slot : new String[]{"pic_out", "pic_in", "pic_license"}) {
            demo.put(slot, ImageApi.url(request, "demo_" + slot));
            demo.put("small_" + slot, ImageApi.url(request, "demo_small_" + slot));
        }
        info.put("demo_pics", demo);
        return request.ok(info);
    }

    /**
     * The levels above the store's type (station_type, a third level of data/store_types.json) as
     * the store forms read them: station_type_pid the first level's cid, station_type_path
     * "first/second", whose part after the first '/' (UrlUtils.extractPath) is the second's cid.
     */
    private static void putTypePath(JSONObject info, JSONArray types) {
        for (Object first : types) {
            for (Object second : ((JSONObject) first).getJSONArray("child")) {
                for (Object third : ((JSONObject) second).getJSONArray("child")) {
                    if (((JSONObject) third).getString("cid").equals(info.getString("station_type"))) {
                        String firstId = ((JSONObject) first).getString("cid");
                        info.put("station_type_pid", firstId);
                        info.put("station_type_path", firstId + "/" + ((JSONObject) second).getString("cid"));
                    }
                }
            }
        }
    }

    /**
     * body: the store form's fields (StoreInfoFormActivity), pictures only when changed. Saves
     * them, binds the account to the store that serves the region (adcode) and sends the account
     * to review: data {rt: RtBean}.
     */
    private static Response storeInfoPut(Request request) {
        ShopData.User user = request.user();
        if ("1".equals(request.param("from"))) {
            // the invoice page saves only the invoice fields (MoneyApi)
            return MoneyApi.saveInvoiceInfo(request, savedStore(user));
        }
        JSONObject merged = new JSONObject(true);
        merged.putAll(savedStore(user));
        for (Map.Entry<String, Object> field : request.body().entrySet()) {
            if (!"from".equals(field.getKey())) {
                merged.put(field.getKey(), field.getValue());
            }
        }
        for (String[] required : STORE_REQUIRED) {
            Object value = merged.get(required[0]);
            if (value == null || String.valueOf(value).trim().isEmpty()) {
                return request.error(CODE_STORE_INCOMPLETE, "请填写" + required[1]);
            }
        }
        int scale = merged.getIntValue("businessScale");
        if (scale < 1 || scale > STORE_SCALES.length) {
            return request.error(CODE_STORE_INCOMPLETE, "请选择经营面积");
        }
        ShopData.Store store = storeOfRegion(request.data(), merged.getString("adcode"));
        if (store == null) {
            return request.error(CODE_NO_STORE, "您所在的区域暂未开通服务");
        }
        merged.put("businessScaleName", STORE_SCALES[scale - 1]);
        savedStore(user).clear();
        savedStore(user).putAll(merged);
        user.rt_no = store.rt_no;
        user.station_name = merged.getString("station_name");
        if (user.status == ACCOUNT_NOT_PERFECT || user.status == ACCOUNT_REFUSE) {
            user.status = ACCOUNT_NEED_EXAMINE;
            user.msg = "您的资料正在审核中，请耐心等待";
        }
        JSONObject rt = new JSONObject(true);
        rt.put("rt_no", store.rt_no);
        rt.put("rt_name", store.rt_name);
        rt.put("rt_phone", store.rt_phone);
        rt.put("bussinss_time", store.bussinss_time);
        rt.put("sup_type", store.sup_type);
        rt.put("longitude", store.longitude);
        rt.put("latitude", store.latitude);
        return Response.envelope(0, "提交成功，我们会尽快审核您的资料", ShopData.map("rt", rt), user.userInfo());
    }

    static JSONObject savedStore(ShopData.User user) {
        return user.state("store_info", JSONObject::new);
    }

    /**
     * The store whose district is the adcode, else one in the same city (first four digits).
     */
    private static ShopData.Store storeOfRegion(ShopData data, String adcode) {
        ShopData.Store sameCity = null;
        for (ShopData.Store store : data.stores) {
            if (adcode.equals(store.district_code)) {
                return store;
            }
            if (sameCity == null && adcode.length() >= 4 && store.district_code != null
                    && store.district_code.startsWith(adcode.substring(0, 4))) {
                sameCity = store;
            }
        }
        return sameCity;
    }

    /**
     * body {is_detail}: the store types (SupCategory: cid, pname, child ...), from
     * data/store_types.json.
     */
    private static Response storeTypes(Request request) {
        JSONArray types = state(request.data()).storeTypes;
        return request.ok(types);
    }

    // ---- rules

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * The app's rule (app.common.PasswordChecker): 8 to 20 characters, of at least two of the
     * kinds letters, digits and other characters.
     */
    static boolean isStrong(String password) {
        if (password == null || password.length() < 8 || password.length() > 20) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean other = false;
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 2;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // ---- state

    private static State state(ShopData data) {
        return data.state("account", State::new);
    }

    private static final class Sms {
        final String phone;
        final String type;
        final String code;
        final String muuid;
        final long sentAt;

        Sms(String phone, String type, String code, String muuid, long sentAt) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.muuid = muuid;
            this.sentAt = sentAt;
        }
    }

    private static final class Stamped {
        final String value;
        final long at;

        Stamped(String value, long at) {
            this.value = value;
            this.at = at;
        }
    }

    private static final class State {
        /** the last code per phone and purpose ("phone|type") */
        final Map<String, Sms> sms = new HashMap<>();
        /** when codes were sent, per phone */
        final Map<String, List<Long>> sent = new HashMap<>();
        /** image codes by token */
        final Map<String, Stamped> images = new HashMap<>();
        Stamped lastImage;
        /** wrong passwords in a row, per phone */
        final Map<String, Integer> failures = new HashMap<>();
        /** permissions to set a new password (muuid -> phone) */
        final Map<String, Stamped> resets = new HashMap<>();
        final JSONArray storeTypes = JSON.parseArray(ShopData.read("store_types.json"));

        /**
         * Uses up the phone's code for the purpose when it matches (and its muuid, when given).
         */
        boolean takeSms(String phone, String type, String code, String muuid) {
            Sms sms = phone == null ? null : this.sms.get(phone + "|" + type);
            if (sms == null || code == null || !sms.code.equals(code.trim())
                    || (!isBlank(muuid) && !sms.muuid.equals(muuid))
                    || System.currentTimeMillis() - sms.sentAt > CODE_TTL) {
                return false;
            }
            this.sms.remove(phone + "|" + type);
            return true;
        }

        boolean takeImage(String token, String code) {
            Stamped image = images.get(token);
            if (image == null || code == null || !image.value.equals(code.trim())
                    || System.currentTimeMillis() - image.at > CODE_TTL) {
                return false;
            }
            images.remove(token);
            return true;
        }

        int recentCodes(String phone, long now) {
            List<Long> times = sent.getOrDefault(phone, new ArrayList<>());
            for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
                if (now - it.next() > CODE_WINDOW) {
                    it.remove();
                }
            }
            return times.size();
        }
    }

    /**
     * Reads the request's AES-encrypted parameters, with the app key that opens the phone (or,
     * without a phone, the first one that opens each value).
     */
    private static final class Plain {
        private final Request request;
        private int keyIndex = -1;

        Plain(Request request) {
            this.request = request;
            String phone = request.param("phone");
            if (phone != null) {
                for (int i = 0; i < AES_KEYS.length && keyIndex < 0; i++) {
                    String plain = decrypt(phone, i);
                    if (plain != null && (plain.isEmpty() || plain.matches("[0-9A-Za-z+\\- ]*"))) {
                        keyIndex = i;
                    }
                }
            }
        }

        String get(String name) {
            String value = request.param(name);
            if (value == null) {
                return null;
            }
            if (keyIndex >= 0) {
                return decrypt(value, keyIndex);
            }
            for (int i = 0; i < AES_KEYS.length; i++) {
                String plain = decrypt(value, i);
                if (plain != null) {
                    return plain;
                }
            }
            return null;
        }

        private static String decrypt(String value, int index) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(AES_KEYS[index][0].getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(AES_KEYS[index][1].getBytes(StandardCharsets.UTF_8)));
                byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(value));
                String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
                for (char c : text.toCharArray()) {
                    if (c < 0x20) {
                        return null;
                    }
                }
                return text;
            } catch (CharacterCodingException | IllegalArgumentException e) {
                return null;
            } catch (java.security.GeneralSecurityException e) {
                return null;
            }
        }
    }
}
