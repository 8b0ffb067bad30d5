/*
 * Loads an encrypted JSON configuration from a raw resource and checks the app's own signing
 * signature against the configuration's trust value. The constructor registers activity lifecycle
 * callbacks on the Application. start runs loadFeatures, which picks the resource through
 * NativeInteractor and decrypts it with CryptoHelper. It then writes the plaintext to
 * features.json in the app's private "dex" directory, reads it back as UTF-8 and parses it with
 * Gson into a ConfigResponse. On a mismatch, it stores a new ScanCallback in ActivityTracker and
 * hands matching rules to it.
 */
package ai.syrovio.app.security.common.helper;

import ai.syrovio.app.security.main.ActivityTracker;
import ai.syrovio.app.security.main.scan.ScanCallback;
import ai.syrovio.app.security.main.scan.ScanUtils;
import ai.syrovio.app.security.secure_util.SignatureChecker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import unnamed.ChannelDtls;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import unnamed.ConfigResponse;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RuleItem;
import unnamed.RuleResult;
import kotlin.text.StringsKt;
import kotlin.io.TextStreamsKt;

public final class FeatureLoader {
    private final Context context;
    private final int bufferSize;
    private final String featureFileName;

    /**
     * The context must be an Application, because the constructor casts it to register lifecycle
     * callbacks; an Activity context would throw ClassCastException.
     */
    public FeatureLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.bufferSize = 8192;
        this.featureFileName = "features.json";
        ActivityTracker.Companion.registerCallbacks((Application) context);
    }

    /**
     * IOException comes from the resource and file steps. Gson errors and the Kotlin null checks
     * surface as runtime exceptions.
     */
    private final void loadFeatures() throws IOException {
        // resolveId is the id of the layout named alert_layout, or 0 if the package has none; it
        // is only passed on to ScanCallback.
        int resolveId = this.context.getResources().getIdentifier("alert_layout", "layout", this.context.getPackageName());
        int resourceId = 0;

        // The resource name and type strings come from NativeInteractor and are resolved against
        // this app's package name.
        if (StringsKt.equals("onlineDev", "onlineDev", true)) {
            Resources resources = this.context.getResources();
            NativeInteractor nativeInteractor = NativeInteractor.INSTANCE;
            resourceId = resources.getIdentifier(nativeInteractor.str22(), nativeInteractor.str27(), this.context.getPackageName());
        } else if (StringsKt.equals("onlineDev", "onlineProd", true)) {
            Resources resources = this.context.getResources();
            NativeInteractor nativeInteractor = NativeInteractor.INSTANCE;
            resourceId = resources.getIdentifier(nativeInteractor.str25(), nativeInteractor.str27(), this.context.getPackageName());
        }

        InputStream openRawResource = this.context.getResources().openRawResource(resourceId);
        Intrinsics.checkNotNullExpressionValue(openRawResource, "application.resources.openRawResource(feature)");

        // getDir creates the private directory if it is absent, and FileOutputStream truncates the
        // file, so each run overwrites the previous plaintext.
        File file = new File(this.context.getDir("dex", 0), this.featureFileName);
        CryptoHelper cryptoHelper = CryptoHelper.instance;
        // Reads the whole raw resource into memory, then decrypts it with the key from
        // CryptoHelper.getKey.
        byte[] cdata = cryptoHelper.decrypt(cryptoHelper.readStream(openRawResource), cryptoHelper.getKey());
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cdata);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(byteArrayInputStream);
        bufferedInputStream.available();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        // Copies the plaintext to disk in bufferSize (8192-byte) chunks.
        byte[] bArr = new byte[this.bufferSize];
        while (true) {
            int read = bufferedInputStream.read(bArr);
            if (read == -1) {
                break;
            }
            bufferedOutputStream.write(bArr, 0, read);
        }
        bufferedOutputStream.close();
        bufferedInputStream.close();
        FileInputStream fileInputStream = new FileInputStream(file);

        Charset charset= Charsets.UTF_8;
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
        // An InputStreamReader is never a BufferedReader, so this always wraps it in an 8192-char
        // BufferedReader.
        BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
        String readText;
        // Reads the file as one string. closeFinally closes the reader on both the success and
        // failure paths, and a failure rethrows the original exception.
        try {
            readText = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(bufferedReader, e);
            }
        }
        CloseableKt.closeFinally(bufferedReader, null);
        // Gson maps the JSON onto ConfigResponse. The channel details and their trust string must
        // be present, or the Kotlin null checks throw NullPointerException.
        ConfigResponse config = new Gson().fromJson(readText, ConfigResponse.class);
        ChannelDtls channelDtls = config.getChannelDtls();
        Intrinsics.checkNotNull(channelDtls);
        String ch = channelDtls.getTrust();
        Intrinsics.checkNotNull(ch);
        SignatureChecker signatureChecker = new SignatureChecker();
        PackageManager packageManager = this.context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "application.packageManager");
        String packageName = this.context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "application.packageName");
        // Only the first signature in the list is compared, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<String> checkSignature = signatureChecker.getSignatures(packageManager, packageName);
        Intrinsics.checkNotNull(checkSignature);
        // Rule 17 is reported when the app's signature is not part of the trusted value.
        if (!StringsKt.contains(ch, String.valueOf(checkSignature.get(0)), false)) {
            // The scanner is stored in the tracker before the loop, so the handleResult call below
            // reads it back from there. It receives resolveId from above and 0.
            ActivityTracker.Companion.setScanner(new ScanCallback(this.context, resolveId, 0));
            List<RuleItem> ruleList = config.getRuleList();
            Intrinsics.checkNotNull(ruleList);
            Iterator<RuleItem> it = ruleList.iterator();
            // Every rule whose id is 17 is reported, so duplicate entries each produce their own
            // handleResult call.
            while (it.hasNext()) {
                RuleItem next = it.next();
                if (next.getRuleid() == 17) {
                    // Pairs the rule's id, title, message and action with a string that ScanUtils
                    // resolves from a NativeInteractor name.
                    RuleResult ruleResult = new RuleResult(Integer.valueOf(next.getRuleid()),
                            next.getTitle(),
                            ScanUtils.INSTANCE.resolveString(this.context, NativeInteractor.INSTANCE.str9()),
                            next.getMsg(),
                            next.getRuleaction());
                    ScanCallback scanCallback = ActivityTracker.Companion.getScanner();
                    Intrinsics.checkNotNull(scanCallback);
                    scanCallback.handleResult(ruleResult);
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, including the decryption and file I/O.
     */
    public final void start() throws IOException {
        loadFeatures();
    }
}
