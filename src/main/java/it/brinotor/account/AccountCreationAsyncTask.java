/*
 * The background step builds a JSON object from the first Parameters, posts it, and turns the
 * status code into one of two response models. onPostExecute then passes the model to the single
 * listener. An error body is parsed with Gson into a list of code and msg items; getErrorItem and
 * getCodeFromString turn the first item into an error code.
 */
package it.brinotor.account;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import it.brinotor.BrinotorConfig;

/**
 * Creates an account on the account server: posts the e-mail, the password and the two optional
 * consents as JSON, and hands the server's answer (success, or the first error of its list) to the
 * listener on the main thread. A cancelled task or an unreachable server gives null.
 */
public class AccountCreationAsyncTask extends AsyncTask<AccountCreationAsyncTask.Parameters, Void, AccountCreationAsyncTask.AccountCreationResponseModel> {

    public static class Parameters {
        public String email;
        public String password;
        public boolean allowMarketingEmail;
        public boolean allowProfiling;
    }

    public interface OnTaskCompleteListener {
        void OnTaskComplete(AccountCreationResponseModel result);
    }

    /**
     * Callers tell success from error with instanceof; a null result is neither.
     */
    public abstract static class AccountCreationResponseModel {
    }

    public static class AccountCreationSuccessResponseModel extends AccountCreationResponseModel {
    }

    public static class AccountCreationErrorResponseModel extends AccountCreationResponseModel {
        public AccountCreationErrorResponseModelBody body;

        public static class AccountCreationErrorResponseModelBody {
            public List<AccountCreationErrorResponseModelBodyItem> errors;

            public static class AccountCreationErrorResponseModelBodyItem {
                public String code;
                public String msg;
            }
        }

        /** The first error the server listed, or an empty item when it listed none. */
        public AccountCreationErrorResponseModelBody.AccountCreationErrorResponseModelBodyItem getErrorItem() {
            // An empty item has a null code and msg, so getCodeFromString gives null for it.
            if (body == null || body.errors == null || body.errors.isEmpty()) {
                return new AccountCreationErrorResponseModelBody.AccountCreationErrorResponseModelBodyItem();
            }
            return body.errors.get(0);
        }
    }

    /** The error codes the server sends for the e-mail and the password. */
    public enum AccountCreationErrorCode {
        ALREADY_EXISTS, NOT_VALID, BLANK, TOO_SHORT;

        /** Null for a code that is not one of these. */
        public static AccountCreationErrorCode getCodeFromString(String code) {
            for (AccountCreationErrorCode value : values()) {
                if (value.name().equalsIgnoreCase(code)) {
                    return value;
                }
            }
            return null;
        }
    }

    private OnTaskCompleteListener listener;

    public void setOnTaskCompleteListener(OnTaskCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected AccountCreationResponseModel doInBackground(Parameters... params) {
        // Exactly one Parameters is expected; with none, this index throws before the try is
        // reached.
        Parameters p = params[0];
        JsonObject request = new JsonObject();
        request.addProperty("email", p.email);
        request.addProperty("password", p.password);
        request.addProperty("allowMarketingEmail", p.allowMarketingEmail);
        request.addProperty("allowProfiling", p.allowProfiling);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BrinotorConfig.getBaseUrl() + "/account/create").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // try-with-resources closes the output stream, which ends the request body before the
            // response code is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer. The cancellation check
            // comes after it, so a task cancelled during the wait still drops the server's answer.
            int code = connection.getResponseCode();
            if (isCancelled()) {
                return null;
            }
            // Any 2xx status counts as success. For example, 201 / 100 is 2 and succeeds, while
            // 409 / 100 is 4 and takes the error path.
            if (code / 100 == 2) {
                return new AccountCreationSuccessResponseModel();
            }
            AccountCreationErrorResponseModel error = new AccountCreationErrorResponseModel();
            // The error stream can be null when there is no body; body then stays null, and
            // getErrorItem handles that.
            InputStream in = connection.getErrorStream();
            if (in != null) {
                error.body = new Gson().fromJson(read(in), AccountCreationErrorResponseModel.AccountCreationErrorResponseModelBody.class);
            }
            return error;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end in 4096-byte chunks and decodes the whole result as UTF-8 at once, so a
     * character split across two chunks still decodes correctly.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Override
    protected void onPostExecute(AccountCreationResponseModel result) {
        if (listener != null) {
            listener.OnTaskComplete(result);
        }
    }
}
