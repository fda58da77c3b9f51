// Stand-in for the router library's ZenderixRouter: dispatches yjp:// URLs by reflection over the
// registered @RouterInterface, to an impClass method (METHOD) or an activity start (ACTIVITY).
package com.zenderix.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ZenderixRouter {

    /** Registrations by pageRegex: registering the same pattern again replaces the old one. */
    private static final Map<String, CmptRegisterBase> REGISTERS = new LinkedHashMap<>();
    private static final Gson GSON = new Gson();

    public static void register(CmptRegisterBase register) {
        REGISTERS.put(register.pageRegex, register);
    }

    public static Client getClient() {
        return new Client(null);
    }

    public static Client getClient(Context context) {
        return new Client(context);
    }

    public static Client getClient(Fragment fragment) {
        return new Client(fragment);
    }

    public static class Client {
        private final Object owner;

        Client(Object owner) {
            this.owner = owner;
        }

        public Request build(String url, ExtendType... extendTypes) {
            return new Request(owner, url, extendTypes);
        }
    }

    public static class Request {
        private final Object owner;
        private final String url;
        private final ExtendType[] extendTypes;

        Request(Object owner, String url, ExtendType[] extendTypes) {
            this.owner = owner;
            this.url = url;
            this.extendTypes = extendTypes;
        }

        public void navigate() {
            navigate(null);
        }

        /** Dispatches on a later turn of the main looper, never inside this call. */
        public void navigate(final RouterCallback callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dispatch(owner, url, extendTypes, callback);
                    } catch (Exception e) {
                        Log.w("ZenderixRouter", "route failed: " + url, e);
                        if (callback != null) {
                            callback.callback(new RouterCallback.Result<>(-1, null));
                        }
                    }
                }
            });
        }
    }

    private static void dispatch(Object owner, String url, ExtendType[] extendTypes, RouterCallback callback) throws Exception {
        int q = url.indexOf('?');
        String path = q < 0 ? url : url.substring(0, q);
        CmptRegisterBase register = null;
        for (CmptRegisterBase r : REGISTERS.values()) {
            if (path.matches(r.pageRegex)) {
                register = r;
            }
        }
        if (register == null) {
            throw new IllegalArgumentException("no route");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Method method = null;
        for (Method m : register.initService().getMethods()) {
            if (m.getName().equals(name)) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        Class<?>[] types = method.getParameterTypes();
        Type[] generic = method.getGenericParameterTypes();
        RouterParam[] params = new RouterParam[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation a : method.getParameterAnnotations()[i]) {
                params[i] = a instanceof RouterParam ? (RouterParam) a : params[i];
            }
        }
        Map<String, String> query = parseQuery(q < 0 ? "" : url.substring(q + 1), params);
        Object[] args = new Object[types.length];
        Context context = (Context) contextFor(Context.class, owner);
        for (int i = 0; i < types.length; i++) {
            if (RouterCallback.class.isAssignableFrom(types[i])) {
                args[i] = callback;
            } else if (params[i] != null && "context".equals(params[i].value())) {
                args[i] = contextFor(types[i], owner);
                context = args[i] instanceof Context ? (Context) args[i] : context;
            } else if (params[i] != null) {
                Type type = generic[i];
                for (ExtendType e : extendTypes) {
                    if (e.key.equals(params[i].value())) {
                        type = e.type;
                    }
                }
                args[i] = convert(query.get(params[i].value()), types[i], type);
            }
        }
        Class<?> impClass = method.getAnnotation(RouterImp.class).impClass();
        if (method.getAnnotation(RouterType.class).value() == RuleType.METHOD) {
            impClass.getMethod(name, types).invoke(impClass.getDeclaredConstructor().newInstance(), args);
            return;
        }
        Intent intent = new Intent(context, impClass);
        for (int i = 0; i < types.length; i++) {
            if (params[i] == null || "context".equals(params[i].value()) || args[i] == null) {
                continue;
            }
            String key = params[i].value();
            Object v = args[i];
            if ("flags".equals(key) && params[i].type() == int.class) {
                intent.addFlags((Integer) v);
            } else if (v instanceof Integer) {
                intent.putExtra(key, ((Integer) v).intValue());
            } else if (v instanceof Boolean) {
                intent.putExtra(key, ((Boolean) v).booleanValue());
            } else if (v instanceof String) {
                intent.putExtra(key, (String) v);
            } else {
                intent.putExtra(key, GSON.toJson(v));
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(0, null));
        }
    }

    /** The owner itself when the type takes it, else the Fragment's activity (or the Context), else null. */
    private static Object contextFor(Class<?> type, Object owner) {
        if (type.isInstance(owner)) {
            return owner;
        }
        Object c = owner instanceof Fragment ? ((Fragment) owner).getActivity() : owner;
        return type.isInstance(c) ? c : null;
    }

    /**
     * Splits the query only where "&name=" of a known parameter starts, so a raw JSON value holding
     * '&' stays whole; values that are raw JSON are kept, others are URL-decoded.
     */
    private static Map<String, String> parseQuery(String query, RouterParam[] params) {
        TreeMap<Integer, String> starts = new TreeMap<>();
        String q = "&" + query;
        for (RouterParam p : params) {
            String key = p == null ? null : "&" + p.value() + "=";
            for (int i = key == null ? -1 : q.indexOf(key); i >= 0; i = q.indexOf(key, i + 1)) {
                starts.put(i, p.value());
            }
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<Integer, String> e : starts.entrySet()) {
            Integer next = starts.higherKey(e.getKey());
            String raw = query.substring(e.getKey() + e.getValue().length() + 1, next == null ? query.length() : next - 1);
            if (!raw.matches("(?s).*[{}\\[\"].*")) {
                try {
                    raw = URLDecoder.decode(raw, "UTF-8");
                } catch (Exception ignored) {
                    // not URL-encoded: keep it raw
                }
            }
            values.put(e.getValue(), raw);
        }
        return values;
    }

    /** A missing value (or "null") gives null, 0 or false. */
    private static Object convert(String value, Class<?> type, Type genericType) {
        if (value == null || value.equals("null")) {
            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
        }
        return type == String.class ? value
                : type == int.class || type == Integer.class ? (Object) Integer.parseInt(value.trim())
                : type == boolean.class || type == Boolean.class ? (Object) Boolean.parseBoolean(value.trim())
                : GSON.fromJson(value, genericType);
    }
}
