/*
 * Wraps the reply to a NetworkRequest. The constructor reads the body as trimmed UTF-8 text and,
 * when the request type declares a JSON output class, parses it. A 2xx body becomes that class,
 * with preProcess run on it or on each JSONFromServer element of a list, and a 4xx body becomes a
 * RequestError. A missing HttpResponse is reported as status 0. isSuccessful combines the status
 * with the parse result, and getJSONError always returns a RequestError whose message is not null.
 */
package com.evvetro.core.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.utilities.Dbg;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class NetworkResponse
{
    private NetworkRequest request;
    private HttpResponse response;
    private String text;

    private boolean localError;

    private Object jsonObject;

    public NetworkResponse(NetworkRequest request, HttpResponse response)
    {
        localError = false;
        this.request = request;
        this.response = response;
        // With a null response the text stays null, the code is 0 and nothing is parsed.
        text = this.response == null ? null : getResponseText(this.response);
        if (text != null)
            text = text.trim();

        int code = getResponseCode();

        if (text != null)
        {
            if (this.request.getRequestType().getJSONOutputClass() != null)
            {
                Gson gson = new Gson();
                try
                {
                    // Other codes, such as 3xx or 5xx, leave jsonObject null.
                    if (code >= 200 && code < 300)
                    {
                        jsonObject = gson.fromJson(text,
                                this.request.getRequestType().getJSONOutputClass());
                        if (jsonObject instanceof NetworkRequest.JSONFromServer)
                        {
                            NetworkRequest.JSONFromServer jsonConverter =
                                    (NetworkRequest.JSONFromServer) jsonObject;

                            jsonConverter.preProcess();
                        } else if (jsonObject instanceof List<?>)
                        {
                            List<?> list = (List<?>) jsonObject;

                            for (int i = 0; i < list.size(); i++)
                            {
                                Object obj = list.get(i);
                                if (obj instanceof NetworkRequest.JSONFromServer)
                                {
                                    NetworkRequest.JSONFromServer jsonConverter =
                                            (NetworkRequest.JSONFromServer) obj;

                                    jsonConverter.preProcess();
                                }
                            }
                        }
                    } else if (code >= 400 && code < 500)
                    {
                        // A 4xx body is parsed as RequestError whatever the type's output class
                        // is.
                        jsonObject = gson.fromJson(text, RequestError.class);
                    }
                } catch (JsonSyntaxException e)
                {
                    jsonObject = null;
                    Dbg.logE(this, "Error reading json data from server with response: " + text, e);
                }
            }
        }
    }

    public HttpResponse getResponseObject()
    {
        return this.response;
    }

    public String getResponseText()
    {
        return this.text;
    }

    public int getResponseCode()
    {
        if (response == null)
            return 0;
        return this.response.getStatusLine().getStatusCode();
    }

    public Object getJSONObject()
    {
        return jsonObject;
    }

    /**
     * Each line is stored with "\n" after it, and the constructor's trim removes the final one.
     * available() only sizes the builder. Any exception, including a missing entity, yields null.
     */
    private static String getResponseText(HttpResponse res)
    {
        String line;
        StringBuilder result;
        HttpEntity entity = res.getEntity();
        try
        {
            // get the string
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(content, "UTF-8"), 1024);
            result = new StringBuilder(content.available());

            while ((line = reader.readLine()) != null)
                result.append(line).append("\n");

            reader.close();
            return result.toString();
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Example: 200 with a parsed object gives true, 200 whose JSON failed to parse gives false,
     * and 404 gives false.
     */
    public boolean isSuccessful()
    {
        if (request.getRequestType().getJSONOutputClass() != null)
        {
            /*      Fails if the JSON could not be parsed, or the attached object is the
            RequestError parsed from a 4xx response                                     */
            boolean hasJSONObject =
                    getJSONObject() != null && !(getJSONObject() instanceof RequestError);

            if (!hasJSONObject)
                return false;
        }

        int code = getResponseCode();
        return code >= 200 && code < 300;
    }

    public boolean isUnauthorized()
    {
        return getResponseCode() == 401;
    }


    /**
     * Code 0 means there was no HttpResponse at all, not a server status.
     */
    public boolean isFailed()
    {
        return getResponseCode() == 0;
    }

    public boolean isFailedLocal()
    {
        return localError;
    }

    /**
     * The constructor always starts this as false, so only code that can reach this protected
     * setter marks a local failure.
     */
    protected void setFailedLocal(boolean b)
    {
        localError = b;
    }

    /**
     * When a RequestError was parsed, this returns that same object, so its null message is
     * changed to "" in place.
     */
    public RequestError getJSONError()
    {
        RequestError error = (jsonObject instanceof RequestError)
                ? (RequestError) jsonObject : new RequestError();
        if (error.getError() == null)
            error.setError("");
        return error;
    }

    /**
     * Same text as log, written at warning level.
     */
    public void logWarn(CoreApplication app)
    {
        Dbg.logW("NetworkResponse",
                String.format(Locale.US, "%s '%s' Status <%d> | %s",
                        request.getMethod().toString(),
                        request.getURL(app),
                        getResponseCode(),
                        getResponseText()));
    }

    public void log(CoreApplication app)
    {
        Dbg.logI("NetworkResponse",
                String.format(Locale.US, "%s '%s' Status <%d> | %s",
                        request.getMethod().toString(),
                        request.getURL(app),
                        getResponseCode(),
                        getResponseText()));
    }

}
