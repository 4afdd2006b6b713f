package com.lorvitia.wallet.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.FindUser;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UpdateInfo;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.utils.AppSignature;
import com.lorvitia.wallet.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import constants.AppConstants;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The wallet calls as the screens make them: AppModel builds the encrypted Bean, Api sends it to
 * the stand-in server on 127.0.0.1, and RxHandleSubscriber hands the parsed reply to onSuccess or
 * onFailure. The requests are encrypted with a key pair made here, so the test can read back the
 * JSON that addParams built before encryption.
 */
@RunWith(RobolectricTestRunner.class)
public class AppModelBackendTest {

    private static final String DEFAULT_ISSUE_NO = "96f15daceb6669363fbf7f762ed57703";

    private WalletStubServer stub;
    private String originalBaseUrl;
    private String originalPubkey;
    private KeyPair keys;
    private Context context;

    /**
     * What a subscriber received.
     */
    private static class Outcome<T> {
        T success;
        byte[] body;
        String code;
        String msg;
        boolean failed;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        stub = WalletStubServer.start();
        originalBaseUrl = Api.getBaseUrl();
        Api.setBaseUrl(stub.url());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        originalPubkey = AppSignature.pubkey;
        AppSignature.pubkey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        forgetCachedPublicKey();

        BaseApplication.preferences.edit().remove(AppConstants.ISSUE_NO).commit();
        BaseApplication.saveProxyCode("");
        SPUtils.putData("LANGUAGE", "en_US");
    }

    @After
    public void tearDown() throws Exception {
        stub.stop();
        Api.setBaseUrl(originalBaseUrl);
        AppSignature.pubkey = originalPubkey;
        forgetCachedPublicKey();
    }

    @Test
    public void jsonCallReachesStandInWithEncryptedBeanAndIsParsedIntoEntity() throws Exception {
        BaseApplication.saveProxyCode("proxy-42");

        Outcome<UpdateInfo> outcome = call(AppModel.getDefault().checkUpdate("android", "70"));

        WalletStubServer.Recorded request = stub.lastRequest("center/version");
        assertNotNull("the call did not reach the stand-in", request);
        assertEquals("POST", request.method);
        assertTrue(request.contentType, request.contentType.startsWith("application/json"));
        JsonObject bean = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        assertEquals("KZ6LDVAZ", bean.get("REQ_EXT").getAsString());
        JsonObject sent = decrypt(bean.get("REQ_DATA").getAsString());
        assertEquals("android", sent.get("sysType").getAsString());
        assertEquals("70", sent.get("version").getAsString());
        assertEquals("proxy-42", sent.get("token").getAsString());

        // The stand-in's data file answers center/version with version "71".
        assertFalse(outcome.failed);
        assertNotNull(outcome.success);
        assertEquals("000000", outcome.success.getRspcode());
        assertEquals("71", outcome.success.getData().getVersion());
        assertEquals("0", outcome.success.getData().getUpdate());
    }

    @Test
    public void answerSetForOnePathIsParsedIntoTheEntityFields() {
        stub.answer("user/findUser", "{\"rspcode\":\"000000\",\"rspmsg\":\"found\",\"data\":["
                + "{\"userId\":\"42\",\"account\":\"alice@mail.example\",\"nickName\":\"Ali\","
                + "\"fullName\":\"Alice Lee\",\"firstName\":\"Alice\",\"lastName\":\"Lee\",\"headImage\":\"h.png\"}]}");

        Outcome<FindUser> outcome = call(AppModel.getDefault().findUser("alice@mail.example", ""));

        assertFalse(outcome.failed);
        assertEquals("found", outcome.success.getRspmsg());
        assertEquals(1, outcome.success.getData().size());
        FindUser.DataListBean user = outcome.success.getData().get(0);
        assertEquals("42", user.getUserId());
        assertEquals("alice@mail.example", user.getAccount());
        assertEquals("Ali", user.getNickName());
        assertEquals("Alice Lee", user.getFullName());
        assertEquals("Alice", user.getFirstName());
        assertEquals("Lee", user.getLastName());
        assertEquals("h.png", user.getHeadImage());
    }

    @Test
    public void failureCodeReachesOnFailureWithCodeAndMessage() {
        stub.fail("center/version", "600004", "Code not recognised");

        Outcome<UpdateInfo> outcome = call(AppModel.getDefault().checkUpdate("android", "70"));

        assertNotNull(stub.lastRequest("center/version"));
        assertTrue(outcome.failed);
        assertNull(outcome.success);
        assertEquals("600004", outcome.code);
        assertEquals("Code not recognised", outcome.msg);
    }

    @Test
    public void networkErrorReachesOnFailure() throws Exception {
        WalletStubServer gone = WalletStubServer.start();
        String closed = gone.url();
        gone.stop();
        Api.setBaseUrl(closed);

        Outcome<UpdateInfo> outcome = call(AppModel.getDefault().checkUpdate("android", "70"));

        assertTrue(outcome.failed);
        assertNull(outcome.success);
        assertEquals(RxHandleSubscriber.NETWORK_ERROR, outcome.code);
        assertNotNull(outcome.msg);
    }

    @Test
    public void multipartUploadReachesStandInAndComesBack() throws Exception {
        File file = File.createTempFile("receipt", ".png");
        file.deleteOnExit();
        byte[] content = "picture-bytes-0123456789".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        Outcome<TextRsp> outcome = call(AppModel.getDefault().uploadImage(file));

        WalletStubServer.Recorded request = stub.lastRequest("upload/image");
        assertNotNull("the upload did not reach the stand-in", request);
        assertTrue(request.contentType, request.contentType.startsWith("multipart/form-data"));
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("Content-Type: image/*"));
        assertTrue(body, body.contains(new String(content, StandardCharsets.ISO_8859_1)));

        assertFalse(outcome.failed);
        assertEquals("upload-1.png", outcome.success.getData());
    }

    @Test
    public void streamedImageCodeReachesStandInAndComesBack() throws Exception {
        Outcome<ResponseBody> outcome = call(AppModel.getDefault().getImageCode2());

        WalletStubServer.Recorded request = stub.lastRequest("code/imageCode");
        assertNotNull("the call did not reach the stand-in", request);
        JsonObject bean = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        assertEquals("KZ6LDVAZ", bean.get("REQ_EXT").getAsString());
        decrypt(bean.get("REQ_DATA").getAsString());

        assertFalse(outcome.failed);
        assertNotNull(outcome.success);
        byte[] received = outcome.body;
        byte[] expected;
        try (InputStream in = WalletStubServer.class.getResourceAsStream("image-code.png")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, received);
        assertEquals((byte) 0x89, received[0]);
        assertEquals('P', received[1]);
    }

    @Test
    public void addParamsTakesIssueNoFromPreferencesOrTheDefault() {
        Map<String, Object> params = new HashMap<>();
        AppModel.addParams(params);
        assertEquals(DEFAULT_ISSUE_NO, params.get("issueNo"));

        BaseApplication.preferences.edit().putString(AppConstants.ISSUE_NO, "issuer-7").commit();
        params = new HashMap<>();
        params.put("issueNo", "from-caller");
        AppModel.addParams(params);
        assertEquals("issuer-7", params.get("issueNo"));
    }

    @Test
    public void addParamsMapsTheLanguage() {
        assertEquals("cn", languageSentFor("zh"));
        assertEquals("tw", languageSentFor("zh_TW"));
        assertEquals("en", languageSentFor("en_US"));
        assertEquals("en", languageSentFor("en"));
        assertEquals("cn", languageSentFor("zh_CN"));
        assertEquals("jp", languageSentFor("ja_JP"));
        assertEquals("ko_KR", languageSentFor("ko_KR"));
    }

    @Test
    public void addParamsTakesTheTokenFromTheProxyCode() {
        BaseApplication.saveProxyCode("proxy-9");
        Map<String, Object> params = new HashMap<>();
        params.put("token", "from-caller");
        AppModel.addParams(params);
        assertEquals("proxy-9", params.get("token"));
        assertEquals(BaseApplication.getProxyCode(), params.get("token"));
    }

    @Test
    public void requestCarriesWhatAddParamsBuiltBeforeEncryption() throws Exception {
        BaseApplication.preferences.edit().putString(AppConstants.ISSUE_NO, "issuer-7").commit();
        BaseApplication.saveProxyCode("proxy-9");
        SPUtils.putData("LANGUAGE", "zh_TW");

        call(AppModel.getDefault().findUser("bob@mail.example", "7"));

        WalletStubServer.Recorded request = stub.lastRequest("user/findUser");
        assertNotNull(request);
        JsonObject bean = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        assertEquals("KZ6LDVAZ", bean.get("REQ_EXT").getAsString());
        JsonObject sent = decrypt(bean.get("REQ_DATA").getAsString());
        assertEquals("issuer-7", sent.get("issueNo").getAsString());
        assertEquals("tw", sent.get("language").getAsString());
        assertEquals("proxy-9", sent.get("token").getAsString());
        assertEquals("bob@mail.example", sent.get("account").getAsString());
        assertEquals("7", sent.get("userId").getAsString());
        assertEquals(5, sent.size());
    }

    private String languageSentFor(String setting) {
        SPUtils.putData("LANGUAGE", setting);
        Map<String, Object> params = new HashMap<>();
        params.put("language", "from-caller");
        AppModel.addParams(params);
        return (String) params.get("language");
    }

    /**
     * Subscribes the way the screens do. The call adapter runs the request on the subscribing
     * thread, so the outcome is there when subscribe returns.
     */
    private <T> Outcome<T> call(Observable<T> observable) {
        final Outcome<T> outcome = new Outcome<>();
        observable.subscribe(new RxHandleSubscriber<T>(context, false) {
            @Override
            protected void onSuccess(T t) {
                outcome.success = t;
                // a streamed body is read while the call is open, as the screens decode it
                if (t instanceof ResponseBody) {
                    try {
                        outcome.body = ((ResponseBody) t).bytes();
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                outcome.failed = true;
                outcome.code = code;
                outcome.msg = msg;
            }
        });
        return outcome;
    }

    /**
     * Undoes AppSignature.encrypt with the private half of the test key: Base64, then 128-byte
     * RSA blocks.
     */
    private JsonObject decrypt(String reqData) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(reqData);
        assertEquals(0, bytes.length % 128);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += 128) {
            plain.write(cipher.doFinal(bytes, offset, 128));
        }
        return JsonParser.parseString(new String(plain.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void forgetCachedPublicKey() throws Exception {
        Field field = AppSignature.class.getDeclaredField("publicKey");
        field.setAccessible(true);
        field.set(AppSignature.getInstance(), null);
    }
}
