// Stands in for the backend's loginservice (sign-in, captcha, SMS codes, user profile) and mediaservice upload tokens.
// Users and tokens live in memory; SMS codes are printed to the log, as there is no phone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fault;

/**
 * Keeps users, sign-in tokens, single-use request tokens, SMS codes and upload records in memory
 * only. Each request token from imageCode or captcha is removed by the first emailLogin or smsCode
 * that presents it, whether that attempt succeeds or fails. A failed EMAIL_LOGIN marks the device,
 * so its next imageCode call with switchType returns a captcha. signedIn maps a fresh token to the
 * user, and userId resolves that token from the token header. uploadTokens records each uploadId
 * with its owner, so updateUser accepts only that user's own uploads as an avatar.
 */
public class SignInService {
    /** Signs the upload policies handed out with upload tokens. */
    static final byte[] UPLOAD_SECRET = new byte[20];
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** requestToken -> captcha answer; null when the token carries no captcha. */
    private final Map<String, String> requestTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private volatile String lastCaptcha;
    /** Devices whose last email sign-in failed; their next one needs a captcha. */
    private final Set<String> failedDevices = new HashSet<>();
    /** imageUploadId -> {userId, url} */
    private final Map<String, String[]> uploads = new HashMap<>();
    private int userSeq;

    SignInService() {
        random.nextBytes(UPLOAD_SECRET);
    }

    /** What a phone would receive (tests read it here): the unused SMS code last sent to this number. */
    public static String smsCodeSentTo(String mobile) {
        return StubServer.signIn.smsCodes.get(mobile);
    }

    /** The answer of the captcha last issued, as a person reads it off the image. */
    public static String lastCaptcha() {
        return StubServer.signIn.lastCaptcha;
    }

    /** The signed-in user of the request's token header. */
    String userId(Call c) throws Fault {
        User u = usersByToken.get(c.header("token"));
        if (u == null) {
            throw new Fault(401, "请先登录", "Please sign in first");
        }
        return u.id;
    }

    Object emailExists(Call c) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("exists", c.q("email") != null && usersByEmail.containsKey(c.q("email").toLowerCase()));
        return rsp;
    }

    /** Without switchType (SMS sign-in) always a captcha; with it, a captcha only after a failed email sign-in on this device. */
    Object imageCode(Call c) throws Exception {
        JsonObject rsp = new JsonObject();
        if (c.q("switchType") == null || failedDevices.contains(c.header("deviceId"))) {
            captcha(rsp);
            rsp.addProperty("verificationCodeFlag", "Y");
        } else {
            String token = newToken();
            requestTokens.put(token, null);
            rsp.addProperty("requestToken", token);
            rsp.addProperty("verificationCodeFlag", "N");
        }
        return rsp;
    }

    Object emailLogin(Call c) throws Exception {
        JsonObject req = c.json(JsonObject.class);
        String email = HotelStore.str(req, "email") == null ? "" : HotelStore.str(req, "email").trim().toLowerCase();
        String password = HotelStore.str(req, "password");
        String type = HotelStore.str(req, "type");
        String device = c.header("deviceId");
        String token = HotelStore.str(req, "requestToken");
        if (token == null || !requestTokens.containsKey(token)) {
            return failed(c, "请求已过期，请重试", "The request has expired, please try again", true);
        }
        String answer = requestTokens.remove(token);
        if (answer != null && !answer.equalsIgnoreCase(nz(HotelStore.str(req, "verificationResult")).trim())) {
            return failed(c, "图形验证码错误", "Wrong image code", true);
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed(c, "邮箱格式有误", "Invalid email address", false);
        }
        User u = usersByEmail.get(email);
        if ("EMAIL_REGISTER".equals(type)) {
            if (u != null) {
                return failed(c, "该邮箱已注册", "This email is already registered", false);
            }
            if (password == null || password.length() < 6) {
                return failed(c, "密码至少6位", "The password needs at least 6 characters", false);
            }
            u = newUser();
            u.email = email;
            u.password = password;
            u.nickName = email.substring(0, email.indexOf('@'));
            usersByEmail.put(email, u);
        } else if ("EMAIL_LOGIN".equals(type)) {
            if (u == null || !u.password.equals(password)) {
                failedDevices.add(device);
                return failed(c, "邮箱或密码错误", "Wrong email or password", true);
            }
        } else {
            return failed(c, "不支持的登录方式", "Unsupported sign-in type", false);
        }
        failedDevices.remove(device);
        return signedIn(u);
    }

    Object smsCode(Call c) throws Exception {
        JsonObject req = c.json(JsonObject.class);
        String mobile = HotelStore.str(req, "mobileNum");
        if (mobile == null || !mobile.trim().matches("\\+?[0-9]{5,20}")) {
            throw new Fault(400, "手机号有误", "Invalid mobile number");
        }
        String token = HotelStore.str(req, "requestToken");
        String answer = token == null ? null : requestTokens.remove(token);
        JsonObject rsp = new JsonObject();
        if (answer == null || !answer.equalsIgnoreCase(nz(HotelStore.str(req, "verificationResult")).trim())) {
            captcha(rsp);
            rsp.addProperty("checkStatus", "400");
            return rsp;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile.trim(), code);
        System.out.println("[stub] SMS to " + mobile.trim() + ": your code is " + code);
        rsp.addProperty("checkStatus", "200");
        return rsp;
    }

    Object smsLogin(Call c) throws Exception {
        JsonObject req = c.json(JsonObject.class);
        String mobile = nz(HotelStore.str(req, "mobileNum")).trim();
        if (!checkSms(mobile, HotelStore.str(req, "smsCode"))) {
            return failed(c, "短信验证码错误", "Wrong SMS code", false);
        }
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = newUser();
            u.mobileNum = mobile;
            u.nickName = "user" + mobile.substring(Math.max(0, mobile.length() - 4));
            usersByMobile.put(mobile, u);
        }
        return signedIn(u);
    }

    Object userInfo(Call c) throws Fault {
        User u = usersById.get(userId(c));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("nickName", u.nickName);
        rsp.addProperty("email", u.email);
        rsp.addProperty("mobileNum", u.mobileNum);
        rsp.addProperty("biography", u.biography);
        rsp.addProperty("avatarUrl", u.avatarUrl);
        rsp.addProperty("createDate", u.createDate);
        rsp.addProperty("userType", "GUEST");
        rsp.addProperty("userName", u.email != null ? u.email : u.mobileNum);
        rsp.addProperty("imId", u.id);
        return rsp;
    }

    Object updateUser(Call c) throws Fault {
        User u = usersById.get(userId(c));
        JsonObject req = c.json(JsonObject.class);
        String email = HotelStore.str(req, "email");
        if (email != null && !email.trim().toLowerCase().equals(u.email)) {
            email = email.trim().toLowerCase();
            if (usersByEmail.containsKey(email)) {
                throw new Fault(400, "该邮箱已被使用", "This email is already in use");
            }
            usersByEmail.remove(u.email);
            usersByEmail.put(email, u);
            u.email = email;
        }
        String uploadId = HotelStore.str(req, "imageUploadId");
        if (uploadId != null) {
            String[] upload = uploads.get(uploadId);
            if (upload == null || !upload[0].equals(u.id)) {
                throw new Fault(400, "图片不存在", "Unknown image upload");
            }
            u.avatarUrl = upload[1];
        }
        if (HotelStore.str(req, "nickName") != null) {
            u.nickName = HotelStore.str(req, "nickName");
        }
        if (HotelStore.str(req, "biography") != null) {
            u.biography = HotelStore.str(req, "biography");
        }
        return null;
    }

    Object bindPhone(Call c) throws Fault {
        User u = usersById.get(userId(c));
        JsonObject req = c.json(JsonObject.class);
        String mobile = nz(HotelStore.str(req, "mobileNum")).trim();
        User owner = usersByMobile.get(mobile);
        if (owner != null && owner != u) {
            throw new Fault(400, "该手机号已绑定其他账号", "This number is bound to another account");
        }
        if (!checkSms(mobile, HotelStore.str(req, "smsVerifyCode"))) {
            throw new Fault(400, "短信验证码错误", "Wrong SMS code");
        }
        usersByMobile.remove(u.mobileNum);
        usersByMobile.put(mobile, u);
        u.mobileNum = mobile;
        return null;
    }

    Object logout(Call c) throws Fault {
        JsonObject req = c.json(JsonObject.class);
        usersByToken.remove(HotelStore.str(req, "tokenId"));
        usersByToken.remove(c.header("token"));
        return null;
    }

    /** One Qiniu-style upload token and key per file; the policy's returnBody gives the app its url and imageUploadId. */
    Object uploadTokens(Call c) throws Exception {
        String userId = userId(c);
        JsonObject req = c.json(JsonObject.class);
        String category = HotelStore.str(req, "category") == null ? "FILE" : HotelStore.str(req, "category");
        int count = req.has("fileCount") ? req.get("fileCount").getAsInt() : 1;
        if (count < 1 || count > 9) {
            throw new Fault(400, "文件数量有误", "fileCount must be 1 to 9");
        }
        JsonArray identities = new JsonArray();
        for (int i = 0; i < count; i++) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            String key = category.toLowerCase() + "/" + userId + "/" + uploadId + ".png";
            String url = "http://127.0.0.1:" + StubServer.PORT + "/qiniu/" + key;
            uploads.put(uploadId, new String[]{userId, url});
            JsonObject returnBody = new JsonObject();
            returnBody.addProperty("url", url);
            returnBody.addProperty("imageUploadId", uploadId);
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "tripstub:" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            policy.addProperty("returnBody", returnBody.toString());
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String encodedPolicy = b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
            String sign = b64.encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            JsonObject identity = new JsonObject();
            identity.addProperty("token", "stub:" + sign + ":" + encodedPolicy);
            identity.addProperty("url", key);
            identities.add(identity);
        }
        JsonObject rsp = new JsonObject();
        rsp.add("identities", identities);
        return rsp;
    }

    private boolean checkSms(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(nz(code).trim())) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private User newUser() {
        User u = new User();
        u.id = "u" + (++userSeq);
        u.createDate = System.currentTimeMillis();
        usersById.put(u.id, u);
        return u;
    }

    private JsonObject signedIn(User u) {
        String token = newToken();
        usersByToken.put(token, u);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("status", "SUCCESS");
        rsp.addProperty("tokenId", token);
        rsp.addProperty("nickName", u.nickName);
        rsp.addProperty("email", u.email);
        return rsp;
    }

    private JsonObject failed(Call c, String cn, String en, boolean withCaptcha) throws Exception {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("status", "FAILED");
        rsp.addProperty("failureReason", c.text(cn, en));
        if (withCaptcha) {
            captcha(rsp);
            rsp.addProperty("verificationCodeFlag", "Y");
        }
        return rsp;
    }

    /** Issues a request token with a fresh captcha: a small PNG with the code drawn in it, as bare base64. */
    private void captcha(JsonObject rsp) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        String token = newToken();
        requestTokens.put(token, code.toString());
        lastCaptcha = code.toString();
        System.out.println("[stub] captcha " + token + ": " + code);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 243, 247));
        g.fillRect(0, 0, 120, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            g.setStroke(new BasicStroke(1f));
            g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            double angle = (random.nextDouble() - 0.5) * 0.5;
            int x = 12 + i * 26, y = 30;
            g.rotate(angle, x, y);
            g.drawString(String.valueOf(code.charAt(i)), x, y);
            g.rotate(-angle, x, y);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        rsp.addProperty("requestToken", token);
        rsp.addProperty("verificationCode", Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static class User {
        String id, email, password, mobileNum, nickName, biography, avatarUrl;
        long createDate;
    }
}
