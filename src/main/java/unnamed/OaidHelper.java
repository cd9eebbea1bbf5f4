/*
 * Obtains the device OAID from an identifier SDK that is reached only through reflection. The
 * static block loads a native library. The constructor then resolves the SDK helper class and
 * tries three package layouts for the listener and supplier classes. deliver initializes a
 * certificate read from assets and runs InitEntry when the layout has it. It then builds a dynamic
 * proxy of the listener interface and calls InitSdk. The outcome reaches the IdCallback in one of
 * two ways: directly from the returned status code, or later when the SDK calls OnSupport on the
 * proxy.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 移动安全联盟（MSA：Mobile Security Alliance）
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class OaidHelper implements ResultListener {

    /**
     * Used for reading assets, as the proxy's class loader, and as the argument to each SDK call.
     */
    public Context context;

    /**
     * {@code InitSdk} 相关类（{@code MdidSdkHelper}）
     */
    public Class<?> helperClass;

    /**
     * {@code getOaid} 相关类（{@code IIdentifierListener}）
     */
    public Class<?> listenerClass;

    /**
     * {@code getOaid} 相关类（{@code IdSupplier}）
     */
    public Class<?> supplierClass;
    /**
     * {@code JLibrary InitEntry} 相关类
     */
    public Class<?> libraryClass;

    /**
     * 加载 MSA 动态库
     */
    static {
        //加载动态库，被加载的文件不同版本 名称不同
        try {
            // The two library names are tried in order. If both fail, the failure is only logged
            // and class initialization still completes.
            LogUtils.d("OaidUtils", "try loading msa version 1.0.26 so file");
            System.loadLibrary("nllvm1623827671");
        } catch (Throwable t1) {
            try{
                LogUtils.e("OaidUtils", "failed to load version 1.0.26 so file. try to load version 1.0.27");
                System.loadLibrary("nllvm1630571663641560568");
            } catch (Throwable t2){
                LogUtils.e("OaidUtils", "failed to load version 1.0.27 so file. Try to load an earlier version. ");
            }
        }
    }

    public OaidHelper(
            Context context) {
        this.context = context;

        try {
            // If this class is missing, the constructor returns at once and all four class fields
            // stay null, so isActive returns false.
            helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (Throwable t) {
            LogUtils.e("OaidUtils", t.toString());
            return;
        }

        try {
            // The first layout has no JLibrary, so libraryClass stays null and deliver skips
            // InitEntry.
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
        } catch (Throwable t1) {
            try {
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Throwable t2) {
                try {
                    // If all three layouts fail, helperClass is still set while listenerClass and
                    // supplierClass stay null; deliver then fails inside its try and reports
                    // onFailure.
                    listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                    libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (Throwable t3) {
                    /* do nothing */
                }
            }
        }
    }

    /**
     * 加载相关的类
     *
     */
    private void loadClasses() {
        try {
            // Resolves the classes in the same order and with the same fallbacks as the
            // constructor.
            helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (Throwable t) {
            LogUtils.e("OaidUtils", t.toString());
            return;
        }

        try {
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
        } catch (Throwable t1) {
            try {
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Throwable t2) {
                try {
                    listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                    libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (Throwable t3) {
                    /* do nothing */
                }
            }
        }
    }

    /**
     * 加载所需要的代码库
     */
    private static void loadLibraries() {
        //加载动态库，被加载的文件不同版本 名称不同
        try {
            // Tries the same two native library names as the static block.
            LogUtils.d("OaidUtils", "try loading msa version 1.0.26 so file");
            System.loadLibrary("nllvm1623827671");
        } catch (Throwable t1) {
            try{
                LogUtils.e("OaidUtils", "failed to load version 1.0.26 so file. try to load version 1.0.27");
                System.loadLibrary("nllvm1630571663641560568");
            } catch (Throwable t2){
                LogUtils.e("OaidUtils", "failed to load version 1.0.27 so file. Try to load an earlier version. ");
            }
        }
    }

    /**
     * 存在与否
     *
     * @return boolean
     */
    @Override
    public final boolean isActive() {
        // After construction alone this is true exactly when helperClass was found, because the
        // constructor returns before the other lookups when it is missing.
        return helperClass != null || listenerClass != null || supplierClass != null;
    }

    @Override
    public final void deliver(@NonNull final IdCallback callback) {
        // Every reflective step sits in this try, so a missing method, a null class or a wrong
        // return type is reported through onFailure.
        try {
            //初始化证书
            initCert(context);

            if (this.libraryClass != null) {
                // InitEntry is static, so it is invoked with a null receiver.
                this.libraryClass.getDeclaredMethod("InitEntry", Context.class).invoke(null, context);
            }

            //动态代理调用方法
            Object listener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listenerClass},
                    new InvocationHandler() {
                        // Each method called on the proxy returns null. Only OnSupport, matched
                        // without regard to case, is handled; all other methods do nothing.
                        @Override
                        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                if ("OnSupport".equalsIgnoreCase(method.getName())) {
                                    //从 OnSupport 回调的 IdSupplier 参数中获取 OAID
                                    Method getOaidMethod = getSupplierClass(OaidHelper.this).getDeclaredMethod("getOAID");
                                    final String oaid;
                                    // With a single argument, that argument is treated as the
                                    // supplier; otherwise the second argument is used.
                                    if (args.length == 1) {
                                        oaid = (String) getOaidMethod.invoke(args[0]);
                                    } else {
                                        oaid = (String) getOaidMethod.invoke(args[1]);
                                    }
                                    if (CoreUtils.isNotEmpty(oaid)) {
                                        callback.onSuccess(oaid);
                                    } else {
                                        // An empty or null OAID triggers onUnsupported and then
                                        // onFailure, so the callback receives both calls.
                                        callback.onUnsupported();
                                        callback.onFailure(new RuntimeException("Unsupported devices!"));
                                    }
                                }
                            } catch (Exception ex) {
                                LogUtils.e("OaidUtils", "IdentifyListenerHandler ex", ex);
                                // Errors here go to the callback and are not rethrown to the SDK.
                                callback.onFailure(ex);
                            }
                            return null;
                        }
                    });
            // InitSdk is static, with parameters (Context, boolean, listener interface); false is
            // passed for the boolean.
            Method driver = helperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass);
            // InitSdk returns a status code, and the OAID itself arrives later through the proxy.
            // An unsupported vendor or device reaches onUnsupported, the other error codes
            // onFailure; the two call codes only log. Only 0 reaches the success log.
            int action = (Integer) driver.invoke(null, context, false, listener);
            switch (action) {
                case 1008611: {
                    LogUtils.e("OaidUtils", "Unsupported vendors.");
                    callback.onUnsupported();
                    return;
                }
                case 1008612: {
                    LogUtils.e("OaidUtils", "Unsupported device.");
                    callback.onUnsupported();
                    return;
                }
                case 1008613: {
                    LogUtils.e("OaidUtils", "Failed to load configuration file.");
                    callback.onFailure(new RuntimeException("Failed to load configuration file."));
                    return;
                }
                case 1008614: {
                    LogUtils.d("OaidUtils", "Asynchronous interface call");
                    return;
                }
                case 1008615: {
                    LogUtils.e("OaidUtils", "Reflection call failed.");
                    callback.onFailure(new RuntimeException("Reflection call failed."));
                    return;
                }
                case 1008616: {
                    LogUtils.e("OaidUtils", "certificate not initialized or invalid certificate");
                    callback.onFailure(new RuntimeException("certificate not initialized or invalid certificate"));
                    return;
                }
                case 1008610: {
                    LogUtils.d("OaidUtils", "Synchronous interface call");
                    return;
                }
                default: {
                    // Example: an unrecognized code such as 5 is reported through onFailure with
                    // the code in the message.
                    if (action != 0) {
                        LogUtils.e("OaidUtils", "unknown error. error code : " + action);
                        callback.onFailure(new RuntimeException("unknown error. error code : " + action));
                        return;
                    }
                }
            }
            // No callback is made here; the OAID still comes later through the proxy's OnSupport.
            LogUtils.d("OaidUtils", "get success.");
        } catch (Exception e) {
            LogUtils.e("OaidUtils", "Reflection to get oaid exception!", e);
            callback.onFailure(e);
        }
    }

    /**
     * 初始化证书
     *
     * @param cxt 上下文
     */
    private void initCert(Context cxt) {
        try {
            // An empty result, such as from a missing asset, skips InitCert entirely.
            String content = loadPemFromAssets(cxt);
            if (CoreUtils.isNotEmpty(content)) {
                helperClass.getDeclaredMethod("InitCert", Context.class, String.class).invoke(null, cxt, content);
            }
        } catch (Throwable e) {
            // Any failure is logged at debug level and swallowed, so deliver continues without a
            // certificate.
            LogUtils.d("OaidUtils", e.getMessage());
        }
    }

    /**
     * 加载{@code assets}目录下的pem证书
     *
     * @param cxt 上下文
     * @return 证书内容
     */
    private static String loadPemFromAssets(Context cxt) {
        try {
            // Example: package "com.example.app" gives the asset name "com.example.app.cert.pem".
            String pemFileName = cxt.getPackageName() + ".cert.pem";
            InputStream is = cxt.getAssets().open(pemFileName);
            // The reader, and with it the asset, is closed however the reading ends.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder builder = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                    // A newline follows every line, so the content always ends with '\n' even if
                    // the file does not.
                    builder.append('\n');
                }
                return builder.toString();
            }
        } catch (IOException e) {
            LogUtils.e("OaidUtils", "loadPemFromAssetFile failed");
            // An unreadable or missing asset yields an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 获取Supplier类型
     *
     * @param helper 实例
     * @return {@code supplierClass}
     */
    public static Class getSupplierClass(OaidHelper helper) {
        // The anonymous handler calls this to read supplierClass when OnSupport fires, not when
        // deliver ran.
        return helper.supplierClass;
    }
}
