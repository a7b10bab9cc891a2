// Stand-in for the app's own REST server, which can't be had here: the reCAPTCHA siteverify part.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tokens are "base64url(siteKey \n packageName \n millis) . base64url(HMAC-SHA256 of that with the
 * site's secret)". The reCAPTCHA stand-in mints them with {@link #mint}; siteverify accepts a token
 * only with the secret that belongs to its site key (pairs in stubs/data/recaptcha.json), and only
 * while it is younger than the server's token lifetime (two minutes, as Google's).
 */
public final class Recaptcha {
    private static final JsonArray KEYS = StandInServer.data("recaptcha").getAsJsonArray();

    private Recaptcha() {
    }

    /** A token for the given site key, solved by the app with the given package name. */
    public static String mint(String siteKey, String packageName) {
        String secret = secretFor(siteKey);
        if (secret == null) {
            throw new IllegalArgumentException("Unknown reCAPTCHA site key '" + siteKey + "'");
        }
        String payload = siteKey + "\n" + packageName + "\n" + System.currentTimeMillis();
        return encode(payload.getBytes(StandardCharsets.UTF_8)) + "." + encode(hmac(secret, payload));
    }

    /** The siteverify answer: {success, challenge_ts, apk_package_name} or {success:false, error-codes}. */
    static JsonObject siteverify(String secret, String token, long lifetimeMillis) {
        if (secret.isEmpty()) {
            return refused("missing-input-secret");
        }
        String[] parts = token.split("\\.");
        if (parts.length != 2) {
            return refused(token.isEmpty() ? "missing-input-response" : "invalid-input-response");
        }
        String payload;
        byte[] signature;
        try {
            payload = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
            signature = Base64.getUrlDecoder().decode(parts[1]);
        } catch (IllegalArgumentException e) {
            return refused("invalid-input-response");
        }
        String[] fields = payload.split("\n");
        String expected = fields.length == 3 ? secretFor(fields[0]) : null;
        if (expected == null) {
            return refused("invalid-input-response");
        }
        if (!expected.equals(secret)) {
            return refused("invalid-input-secret");
        }
        if (!MessageDigest.isEqual(hmac(secret, payload), signature)) {
            return refused("invalid-input-response");
        }
        // A token passes here as often as it is sent within its lifetime, unlike Google's
        // siteverify, which accepts each token only once and answers timeout-or-duplicate to any
        // later check.
        if (System.currentTimeMillis() - Long.parseLong(fields[2]) >= lifetimeMillis) {
            return refused("timeout-or-duplicate");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("challenge_ts", Instant.ofEpochMilli(Long.parseLong(fields[2])).toString());
        o.addProperty("apk_package_name", fields[1]);
        return o;
    }

    private static JsonObject refused(String errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        JsonArray codes = new JsonArray();
        codes.add(errorCode);
        o.add("error-codes", codes);
        return o;
    }

    private static String secretFor(String siteKey) {
        for (JsonElement e : KEYS) {
            if (e.getAsJsonObject().get("SiteKey").getAsString().equals(siteKey)) {
                return e.getAsJsonObject().get("Secret").getAsString();
            }
        }
        return null;
    }

    private static byte[] hmac(String secret, String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
