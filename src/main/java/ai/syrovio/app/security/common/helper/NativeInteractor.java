/*
 * Loads a native library once, in the class's static initializer, and exposes its functions as
 * native methods on one shared INSTANCE. A load failure is caught and logged, which leaves
 * libraryLoaded false, so class initialization still completes and isLibraryLoaded reports the
 * outcome. A native method called while the library is absent throws UnsatisfiedLinkError, so
 * callers check isLibraryLoaded first. The same initializer also fills a private list of
 * method-name strings.
 */
package ai.syrovio.app.security.common.helper;

import android.util.Log;

import java.util.ArrayList;

public final class NativeInteractor {
    public final native void setLogDebugMessages(boolean flag);
    /**
     * Static fields initialize in textual order, so this false is assigned before the static block
     * runs; an initializer placed below the block would overwrite a true set there.
     */
    private static boolean libraryLoaded = false;

    public static final NativeInteractor INSTANCE = new NativeInteractor();

    /**
     * Created at its declaration so the list already exists when the static block below adds to
     * it; entries keep their insertion order.
     */
    private static ArrayList<String> reflectionMethods =new ArrayList<>();
    private NativeInteractor() {

    }
    static {
        // Catching UnsatisfiedLinkError keeps class initialization from failing, so INSTANCE and
        // isLibraryLoaded stay usable when the library is missing.
        try{
            // The name is mapped to the platform file name, lib<name>.so on Android, and searched
            // for in the app's native library paths.
            System.loadLibrary("app-syrovio-native-lib");
            // Reached only when loadLibrary returns normally, so true means the library is loaded
            // in this process.
            libraryLoaded = true;
        }catch (UnsatisfiedLinkError e) {
            Log.e("TAG", "==============>>rootbeer" + e);
        }
        // These adds come after the try/catch, so the list is filled whether or not the load
        // succeeded.
        reflectionMethods.add("getRefreshToken");
        reflectionMethods.add("getSymmetricKeyDev");
        reflectionMethods.add("getOAuthPasswordDev");

        reflectionMethods.add("getSymmetricKeyQa");
        reflectionMethods.add("getSymmetricKeyProd");
        reflectionMethods.add("getOAuthPasswordDev");
        reflectionMethods.add("getOAuthPasswordProd");
        reflectionMethods.add("getHashKeyProd");
        reflectionMethods.add("getHashKeyQA");
        reflectionMethods.add("getNonce");
        reflectionMethods.add("getClientSecret");
        reflectionMethods.add("getAccessToken");
        reflectionMethods.add("setAccessToken");
        reflectionMethods.add("setNonce");
        reflectionMethods.add("setClientSecret");
        reflectionMethods.add("getBaseUrlDev");
        reflectionMethods.add("getBaseUrlQa");
        reflectionMethods.add("getBaseUrlProd");
        reflectionMethods.add("getApiUrlDev");
        reflectionMethods.add("getApiUrlQa");
        reflectionMethods.add("getApiUrlProd");
        reflectionMethods.add("getOauthUrlDev");
        reflectionMethods.add("getOauthUrlQa");
        reflectionMethods.add("getOAuthPasswordQa");
        reflectionMethods.add("getOauthUrlProd");
        reflectionMethods.add("getHashKeyDev");
        reflectionMethods.add("getSafetyNetKey");
        reflectionMethods.add("getSbinCommand");
        reflectionMethods.add("getProcCommand");
        reflectionMethods.add("getSbinInSmallBase64");
        reflectionMethods.add("getSbinInCapsBase64");
        reflectionMethods.add("getSbinCamelBase64");
        reflectionMethods.add("getSafetyNetId");
        reflectionMethods.add("getXPckgName");
        reflectionMethods.add("getSubSPckgName");
        reflectionMethods.add("getXMainPckgName");
        reflectionMethods.add("getZygoPckgName");
        reflectionMethods.add("getSubSMsPckgName");
        reflectionMethods.add("getFrCmd");
        reflectionMethods.add("getFrFilter");
        reflectionMethods.add("getFrWord");
        reflectionMethods.add("setSessionToken");
        reflectionMethods.add("getSessionToken");
        reflectionMethods.add("getManagerBase64");
        reflectionMethods.add("getHandleHookedMethod");
    }

    /**
     * The flag is written only during class initialization, so every call returns the same value.
     */
    public final boolean isLibraryLoaded(){
        return libraryLoaded;
    }

    /**
     * JNI binds each native method when it is first called; a missing library or symbol makes that
     * call throw UnsatisfiedLinkError.
     */
    public final native String stringFromCapsAlphaNum();
    public final native String stringFromDalvik();
    public final native String binaryBusyBox();
    public final native String magiskcommand();
    public final native String zygiskLabel();
    public final native String[] suPaths();
    public final native String[] knownRootCloakingPackages();
    public final native String rootOemFromNDK();

    /**
     * These string getters follow the same binding rule; SDKConstants calls str28 during its own
     * initialization.
     */
    public final native String str1();
    public final native String str10();
    public final native String str12();
    public final native String str13();
    public final native String str14();
    public final native String str15();
    public final native String str16();
    public final native String str17();
    public final native String str2();
    public final native String str21();
    public final native String str22();
    public final native String str23();
    public final native String str24();
    public final native String str25();
    public final native String str27();
    public final native String str28();
    public final native String str3();
    public final native String str31();
    public final native String str36();
    public final native String str37();
    public final native String str38();
    public final native String str39();
    public final native String str4();
    public final native String str40();
    public final native String str41();
    public final native String str42();
    public final native String str43();
    public final native String str44();
    public final native String str5();
    public final native String str6();
    public final native String str7();
    public final native String str8();
    public final native String str9();
}
