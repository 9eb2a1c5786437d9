/*
 * Describes one server call, or an on-device task, built from a RequestType. The constructors copy
 * the method, path, waiting message and failure flag from the type, and either keep form
 * parameters or serialize a JSON body with Gson. Callers can then fill the path with formatPath,
 * add parameters, and call generateHttpReq to get an Apache request whose URL is resolved against
 * the application's server base path. The cancel flag, active flag, response listener and extra
 * object are read and written under the instance lock, while retries, tag and dialog index are
 * unsynchronized.
 */
package com.evvetro.core.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.utilities.Dbg;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequest
{
    public static enum Method
    {
        GET,
        POST,
        POST_JSON,
        PUT,
        DELETE,
        LOCAL_TASK // For requests that do local computation on the device
    }

    private Method method;
    private RequestType reqID;
    // Generic Params, supported by all request methods
    private List<NameValuePair> params;
    private String body;
    private JSONSerializable jsonBody;
    private List<File> attachedFiles;
    private String path;

    private int tag;
    private LocalTask task;

    private int waitingMessage = 0; // Assume no message by default

    private int retries;

    private boolean canceled;
    private boolean closeActivityIfFails;
    /**
     * init sets this to -1, and it stays -1 until setDialogIndex is called.
     */
    private int dialogIndex;
    private boolean active;

    private NetworkWorker responseListener;

    private Object object; // Extra Object if really needed

    /**
     * Delegates to the Method constructor, so params start as null and the method is the type's
     * default.
     */
    public NetworkRequest(RequestType type)
    {
        this(type, type.getMethod());
    }

    /**
     * The given list is kept as-is, so addParam later adds to and removes from the caller's own
     * list.
     */
    public NetworkRequest(RequestType type, List<NameValuePair> formParams)
    {
        attachedFiles = new ArrayList<File>();
        tag = 0;
        task = null;
        object = null;
        this.reqID = type;
        this.params = formParams;
        this.body = null;
        this.method = type.getMethod();
        init();
    }

    public NetworkRequest(RequestType type, Method method)
    {
        attachedFiles = new ArrayList<File>();
        tag = 0;
        task = null;
        object = null;
        this.reqID = type;
        this.params = null;
        this.body = null;
        this.method = method;
        init();
    }

    /**
     * The object's runtime class must equal the type's input class exactly, so a subclass is
     * rejected. process() runs before Gson serializes it, so whatever it changes ends up in the
     * body.
     */
    public NetworkRequest(RequestType type, JSONToServer jsonObj)
    {
        attachedFiles = new ArrayList<File>();
        tag = 0;
        task = null;
        object = null;
        this.reqID = type;
        this.params = null;

        Type expectedClass = type.getJSONInputClass();
        if (expectedClass == null)
            throw new IllegalArgumentException("this request type does not accept JSON data");

        if (!jsonObj.getClass().equals(expectedClass))
            throw new IllegalArgumentException("input object is not of the desired class");

        jsonObj.process();
        this.jsonBody = jsonObj;

        Gson gson = new Gson();
        this.body = gson.toJson(jsonObj, expectedClass);

        this.method = type.getMethod();
        init();

        Dbg.logI("Request " + type.getPath(), this.body);
    }

    /**
     * Reads reqID, so every constructor assigns reqID before calling it. Failed requests close the
     * activity by default only when the type needs auth.
     */
    private void init()
    {
        retries = 0;
        dialogIndex = -1;
        canceled = false;
        active = false;

        closeActivityIfFails = RequestType.RequestHelper.needsAuth(reqID);
        path = reqID.getPath();
        waitingMessage = reqID.getWaitingMessage();
    }

    public int getRetryCount()
    {
        return retries;
    }

    public void incrementRetryCount()
    {
        retries++;
    }

    @SuppressWarnings("deprecation")
    public HttpRequestBase generateHttpReq(CoreApplication app)
    {
        String url = getURL(app);

        String getParams = null;
        switch (method)
        {
            case GET:
            {
                // An empty list is treated like null, so no bare "?" is appended.
                if (params != null && params.size() > 0)
                    getParams = URLEncodedUtils.format(params, "utf-8");

                // Appends with "&" when the path already has a query, e.g. "items?a=1" plus b=2
                // gives "items?a=1&b=2".
                url += (getParams != null ? (url.contains("?")? "&" : "?") + getParams :
                        "");
                return new HttpGet(url);
            }
            case POST_JSON:
            {
                HttpPost postJSON = new HttpPost(url);
                postJSON.setHeader("Accept", "application/json");
                postJSON.setHeader("Content-Type", "application/json");

                try
                {
                    // Only the JSON constructor sets body, and the catch handles only an
                    // unsupported charset.
                    postJSON.setEntity(new StringEntity(body, "UTF-8"));
                } catch (java.nio.charset.UnsupportedCharsetException e)
                {
                    Dbg.logE(this, "Error creating " + method.name() + " HttpRequest object", e);
                }
                return postJSON;
            }
            case POST:
            {
                HttpPost post = new HttpPost(url);
                try
                {
                    // With null params the POST is sent with no entity.
                    if (params != null)
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                } catch (UnsupportedEncodingException e)
                {
                    Dbg.logE(this, "Error creating " + method.name() + " HttpRequest object", e);
                }
                return post;
            }
            case PUT:
            {
                HttpPut put = new HttpPut(url);
                try
                {
                    if (params != null)
                        put.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                } catch (UnsupportedEncodingException e)
                {
                    Dbg.logE(this, "Error creating " + method.name() + " HttpRequest object", e);
                }
                return put;
            }
            case DELETE:
            {
                if (params != null && params.size() > 0)
                    getParams = URLEncodedUtils.format(params, "utf-8");

                // Same query building as GET: DELETE carries its params in the URL, not in a body.
                url += (getParams != null ? (url.contains("?")? "&" : "?") + getParams : "");
                return new HttpDelete(url);
            }
            // A local task has no HTTP form, so no request object is built.
            case LOCAL_TASK:
                return null;
            default:
                return null;
        }
    }

    /**
     * A path containing "://" is used whole and ignores the base. Otherwise the base gets one
     * trailing slash, e.g. base "api" and path "users/3" give "api/users/3".
     */
    public String getURL(CoreApplication app)
    {
        String serverPath = app.getServerBasePath();
        if (!serverPath.endsWith("/"))
            serverPath += "/";
        if (!this.path.contains("://"))
            return serverPath + path;
        else
            return this.path;
    }

    /**
     * The first entry with the name wins. A missing name or a null list gives "" rather than null.
     */
    public String getParam(String name)
    {
        for (int i = 0; this.params != null && i < this.params.size(); i++)
        {
            if (this.params.get(i).getName().equals(name))
            {
                return this.params.get(i).getValue();
            }
        }
        return "";
    }

    public void addParam(String name, String value)
    {
        if (this.params == null)
            this.params = new ArrayList<>();

        // Only the first entry with this name is removed, and the new pair goes at the end, so
        // replacing a value moves it last.
        for (int i = 0; i < this.params.size(); i++)
        {
            if (this.params.get(i).getName().equals(name))
            {
                this.params.remove(i);
                break;
            }
        }

        this.params.add(new BasicNameValuePair(name, value));
    }

    /**
     * Returns 0 for a missing name, the same as for a stored "0". A non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    public int getParamInt(String name)
    {
        for (int i = 0; this.params != null && i < this.params.size(); i++)
        {
            if (this.params.get(i).getName().equals(name))
            {
                return Integer.parseInt(this.params.get(i).getValue());
            }
        }
        return 0;
    }

    public RequestType getRequestType()
    {
        return this.reqID;
    }

    public JSONSerializable getJSONBody()
    {
        return this.jsonBody;
    }

    public String getBody()
    {
        return this.body;
    }

    public synchronized void updateResponseListener(NetworkWorker worker)
    {
        this.responseListener = worker;
    }

    public synchronized void unlinkResponseListener()
    {
        this.responseListener = null;
    }

    public synchronized NetworkWorker getResponseListener()
    {
        return this.responseListener;
    }

    public void setDialogIndex(int index)
    {
        this.dialogIndex = index;
    }

    public int getDialogIndex()
    {
        return this.dialogIndex;
    }

    /**
     * All three changes happen under one lock hold, so no synchronized reader sees a canceled
     * request still active or still linked to a listener.
     */
    public synchronized void cancel()
    {
        this.canceled = true;
        this.setActive(false);
        this.unlinkResponseListener();
    }

    public synchronized boolean isCanceled()
    {
        return this.canceled;
    }

    public void attachFile(String filePath)
    {
        this.attachedFiles.add(new File(filePath));
    }

    public synchronized boolean isActive()
    {
        return this.active;
    }

    public synchronized void setActive(boolean isActive)
    {
        this.active = isActive;
    }


    public boolean getClosesActivityIfFailed()
    {
        return this.closeActivityIfFails;
    }

    public void setClosesActivityIfFailed(boolean b)
    {
        this.closeActivityIfFails = b;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * The path from the type acts as a format string, e.g. "users/%d/posts" with 7 becomes
     * "users/7/posts". When the only argument is itself an Object[], its elements become the
     * format arguments. Locale.US keeps the digits ASCII. The result replaces the path, so a
     * second call formats the already-filled string.
     */
    public void formatPath(Object... ids)
    {
        Object[] parsedArgs = ids;
        if (ids.length == 1 && ids[0] instanceof Object[])
            parsedArgs = (Object[]) ids[0];
        this.path = String.format(Locale.US, this.path, parsedArgs);
    }

    public Method getMethod()
    {
        return method;
    }

    /**
     * Uses the type's default method, then fills the path's format placeholders with args.
     */
    public static NetworkRequest from(RequestType type, Object... args)
    {
        NetworkRequest req = new NetworkRequest(type);
        req.formatPath(args);
        return req;
    }

    public int getTag()
    {
        return tag;
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }

    public LocalTask getTask()
    {
        return this.task;
    }

    /**
     * Links the task back to this request so that getRequest() works inside it. A null task throws
     * NullPointerException.
     */
    public void setTask(LocalTask task)
    {
        this.task = task;
        this.task.request = this;
    }

    public synchronized Object getObject()
    {
        return this.object;
    }

    public synchronized void setObject(Object reference)
    {
        this.object = reference;
    }

    /**
     * Flattens only the top-level fields that Gson writes; by default Gson skips null fields. A
     * nested object makes getAsString throw, so the fields should be primitives or strings. Each
     * field goes through addParam, so existing names are replaced.
     */
    public void addParams(JSONSerializable obj)
    {
        Gson gson = new Gson();
        JsonObject jsonEquivalent = gson.toJsonTree(obj).getAsJsonObject();
        for (Map.Entry<String,JsonElement> entry : jsonEquivalent.entrySet())
            this.addParam(entry.getKey(), entry.getValue().getAsString());
    }

    public void log(CoreApplication app)
    {
        // Shows the body when one was set, otherwise the params as a JSON string.
        Dbg.logI("NetworkRequest",
                String.format(Locale.US, "%s '%s' | %s",
                        getMethod().toString(),
                        getURL(app),
                        this.body != null ? this.body : paramsToString(this.params)));
    }

    /**
     * Names that repeat collapse to the last value in the JSONObject, and put failures are dropped
     * silently.
     */
    private String paramsToString(List<NameValuePair> params)
    {
        if (params == null)
            return "";
        JSONObject json = new JSONObject();

        for (NameValuePair p : params)
        {
            try
            {
                json.put(p.getName(), p.getValue());
            } catch (JSONException e)
            {
            }
        }

        return json.toString();
    }

    public void setWaitingMessage(int stringID)
    {
        this.waitingMessage = stringID;
    }

    public int getWaitingMessage()
    {
        return this.waitingMessage;
    }

    // TAGGING INTERFACE ONLY

    public interface JSONSerializable
    {

    }

    /**
     * process() is called once by the JSON constructor, just before serialization.
     */
    public interface JSONToServer extends JSONSerializable
    {
        public void process();
    }

    /**
     * NetworkResponse calls preProcess after parsing a 2xx body and ignores what it returns.
     */
    public interface JSONFromServer extends JSONSerializable
    {
        public Object preProcess();
    }

    /**
     * The request field is set only through NetworkRequest.setTask. doAfter does nothing unless a
     * subclass overrides it.
     */
    public abstract static class LocalTask implements Runnable
    {
        private NetworkRequest request;

        public NetworkRequest getRequest()
        {
            return this.request;
        }

        public void doAfter(CoreActivity activity)
        {

        }
    }
}
