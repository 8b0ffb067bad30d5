package server;

import org.json.JSONObject;

/**
 * One request type of the stand-in server (see {@link StubServer}).
 *
 * <p>Gets the request body as the app built it (decrypted; an empty object when the app sent no body)
 * and returns the plain reply text: a JSON object as a string, or one of the app's text replies
 * ("SUCCESS ...", "ALERT : ...", "ERROR ...", "OTP : 123456"). The server encrypts it as the app's
 * cipher does before sending it.
 */
@FunctionalInterface
public interface Endpoint {
    String handle(JSONObject request) throws Exception;
}
