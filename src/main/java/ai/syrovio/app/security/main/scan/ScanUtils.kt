/*
 * Runs device-state checks and threat reporting for the scanner. Two broadcast receivers react to
 * Wi-Fi and USB changes, and helper predicates read Wi-Fi, location, developer-option and SELinux
 * state. A reporting path stamps a matched rule with a session id, time and flag, builds a
 * ThreatInfo, then either saves it through ScanDBHelper and passes it to ActivityTracker.listener,
 * or for THIREDACTION rules whitelists the code and saves it. State is shared through
 * ActivityTracker (context, rules, ruleIds, excludedIds, scanner, listener) and the lastThreat
 * field, which the USB receiver sets on connect and clears on disconnect.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.AppLogger.INSTANCE as AppLogger
import ai.syrovio.app.security.common.helper.ContextHolder
import ai.syrovio.app.security.common.helper.DebuggerChecker
import ai.syrovio.app.security.common.helper.NativeInteractor.INSTANCE as NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper.companion as SharedPreferenceHelper
import ai.syrovio.app.security.common.helper.ShellCommandRunner
import ai.syrovio.app.security.main.ActivityTracker.Companion as ActivityTracker

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import androidx.core.content.ContextCompat

import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.RootDetector
import unnamed.RuleItem as RuleObject
import unnamed.SelinuxChecker
import unnamed.RuleResult as ThreatInfo

object ScanUtils {

    private val TAG = "ScanUtils"
    /**
     * Threat from the latest USB connect that matched a rule. The disconnect branch reads it to
     * undo the exclusion and clear the threat, then resets it to null; it is also reset when the
     * connect produced no report.
     */
    var lastThreat: ThreatInfo? = null
    /**
     * Base64 text that validateDeviceBehaviour decodes into the command it hands to
     * ShellCommandRunner; only that command's output reaches the log string.
     */
    private val shellCommandEncoded = "L3NiaW4vc3UgLXY="

    /**
     * Acts only on the android.net.wifi.STATE_CHANGE action; any other action is logged and then
     * ignored.
     */
    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @OptIn(DelicateCoroutinesApi::class)
        override fun onReceive(context: Context, intent: Intent) {
            try {
                AppLogger.logInfo("wifiStateReceiver", "onReceive Called " + intent.action)
                if (intent.action == "android.net.wifi.STATE_CHANGE") {
                    // A coroutine in GlobalScope on the main dispatcher waits 4000 ms, so
                    // isWifiEnabled reads the connection state about four seconds after the
                    // broadcast. The coroutine is not tied to any lifecycle.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(4000)
                        // While Wi-Fi is the active transport, the security scan starts only if
                        // location services are on and location permission is held, because
                        // WifiManager scan results and the SSID are gated on these. In every other
                        // case a log line is the only effect.
                        if (ScanUtils.isWifiEnabled(context)) {
                            if (!ScanUtils.isLocationEnabled(ActivityTracker.context)) {
                                AppLogger.logInfo(
                                    TAG,
                                    "Enable GPS  Settings"
                                )
                            } else {
                                if (ScanUtils.hasLocationPermission()) {

                                    launchWifiSecurityCheck(ActivityTracker.context)

                                } else {
                                    AppLogger.logInfo(
                                        TAG,
                                        "Location Permission is Required for wifiSecurity **"
                                    )
                                }
                            }
                        } else {
                            // If Wi-Fi is not the active network, the Wi-Fi rule goes through
                            // reportRuleById, which calls onRuleUpdated and not onRuleResult, and
                            // nothing is saved.
                            reportRuleById(SDKConstants.WIFI_SECURITY_CODE)

                            AppLogger.logInfo("wifiStateReceiver", "Wifi Not enabled")
                        }
                    }
                }
            } catch (ex: Exception) {
                AppLogger.logException(ex)
            }

        }
    }

    /**
     * Starts launchClearAppData only when ruleId is present in ActivityTracker.excludedIds. For
     * any other id, nothing happens.
     */
    private fun closeApp(ruleId: Int) {
        if (ActivityTracker.excludedIds.contains(ruleId)) {
            AppLogger.logInfo("AppSyrovioClose App", "called " + ActivityTracker.excludedIds)
            ScanUtils.launchClearAppData()
        }
    }

    private const val USB_DETECTION = "USB_DETECTION"
    /**
     * Action matched by the USB receiver on API 26 and above, with the "connected" extra telling
     * connect from disconnect.
     */
    private const val USB_STATE = "android.hardware.usb.action.USB_STATE"

    /**
     * On API 26 and above, a USB connect can report the detectActiveUSBConnection rule and a
     * disconnect undoes it. Below API 26, power connect and disconnect events are only logged.
     */
    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                // A broadcast with no action ends handling at once.
                val action = intent.action ?: return

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (action == USB_STATE) {
                        // If the intent carries no extras this throws, and the outer catch logs
                        // it.
                        if (intent.extras!!.getBoolean("connected")) {
                            AppLogger.logInfo(USB_DETECTION, "USB_CONNECTED.....")

                            for (rule in ScanResultRegistry.getResults()) {
                                if (rule.methodname == "detectActiveUSBConnection") {
                                    rule.mobileSessionID =
                                        SharedPreferenceHelper.getInstance()!!.uniqueMobileSessionId
                                    rule.threatDateAndTime =
                                        ScanUtils.getCurrentDateTime()
                                    rule.threatDetectedFlag =
                                        SharedPreferenceHelper.getInstance()!!.threatDetectedFlag
                                    // lastThreat is built before the outcome is decided, so that a
                                    // later disconnect can find the code and clear it.
                                    lastThreat = ThreatInfo(
                                        SDKConstants.ACTIVE_USB_CONNECTION_CODE,
                                        rule.title,
                                        resolveString(ActivityTracker.context, NativeInteractor.str9()),
                                        rule.msg,
                                        rule.ruleaction
                                    )
                                    // There are three outcomes. A rule that is not THIREDACTION,
                                    // with developer options on, is saved and delivered through
                                    // onRuleResult. A THIREDACTION rule is whitelisted and saved
                                    // with no listener call. Any other case, such as developer
                                    // options off, sets lastThreat back to null, so the next
                                    // disconnect does nothing.
                                    if (rule.ruleaction != SDKConstants.THIREDACTION && ScanUtils.isDeveloperOptionEnabled()) {
                                        rule.mobileSessionID =
                                            SharedPreferenceHelper.getInstance()!!.uniqueMobileSessionId
                                        rule.threatDateAndTime =
                                            ScanUtils.getCurrentDateTime()
                                        rule.threatDetectedFlag =
                                            SharedPreferenceHelper.getInstance()!!.threatDetectedFlag
                                        // The stored result is the action string itself, which is
                                        // USB_STATE here.
                                        rule.result = action
                                        ScanDBHelper.saveVulnerabilityDetectedData(rule)

                                        ActivityTracker.listener?.onRuleResult(lastThreat!!)
                                    } else if (rule.ruleaction == SDKConstants.THIREDACTION) {
                                        ActivityTracker.addWhitelistId(lastThreat!!.vulnerabilityCode!!)
                                        ScanDBHelper.saveVulnerabilityDetectedData(rule)
                                    } else {
                                        lastThreat = null
                                    }
                                    break // Exit loop immediately after updating the matching rule
                                }
                            }

                        } else {
                            // A disconnect with no pending lastThreat has no effect.
                            if (lastThreat != null) {
                                AppLogger.logInfo(
                                    USB_DETECTION,
                                    "USB_DISCONNECTED.....Before " + lastThreat!!.vulnerabilityCode
                                )
                                AppLogger.logInfo(
                                    USB_DETECTION,
                                    "USB_DISCONNECTED.....Before " + ActivityTracker.excludedIds
                                )

                                // Removes one occurrence of the code, then clears the threat.
                                // lastThreat is reset afterwards, so a later disconnect does not
                                // repeat this.
                                if(ActivityTracker.excludedIds.contains(lastThreat!!.vulnerabilityCode)){
                                    ActivityTracker.excludedIds.removeAt(ActivityTracker.excludedIds.indexOf(lastThreat!!.vulnerabilityCode))
                                }

                                // If scanner is null this throws before lastThreat is reset, and
                                // the outer catch logs it.
                                ActivityTracker.scanner!!.clearThreat(lastThreat)
                                lastThreat = null
                                AppLogger.logInfo(
                                    USB_DETECTION,
                                    "USB_DISCONNECTED.....After" + ActivityTracker.excludedIds
                                )

                            }
                        }
                    }
                } else {
                    // Handle AC charger connected/disconnected events for older API levels
                    if (action == Intent.ACTION_POWER_CONNECTED) {
                        AppLogger.logInfo(
                            USB_DETECTION,
                            "POWER_CONNECTED...."
                        )
                    } else if (action == Intent.ACTION_POWER_DISCONNECTED) {
                        AppLogger.logInfo(
                            USB_DETECTION,
                            "POWER_DISCONNECTED....."
                        )
                    }
                }
            } catch (e: Exception) {
                AppLogger.logError(
                    TAG,
                    ">>>>>>>>>>>> mUsbReceiver: BroadcastReceiver: Error: $e",
                    e
                )

            }
        }
    }


    /**
     * Maps five NativeInteractor keys to their paired NativeInteractor values; resolveString uses
     * it when DebuggerChecker gives no usable value. Any other key gives an empty string.
     */
    private fun String.resolveFallbackValue(): String = when (this) {
        NativeInteractor.str12() -> NativeInteractor.str36()
        NativeInteractor.str10() -> NativeInteractor.str37()
        NativeInteractor.str28() -> NativeInteractor.str38()
        NativeInteractor.str9() -> NativeInteractor.str39()
        NativeInteractor.str3() -> NativeInteractor.str40()
        else -> ""
    }

    /**
     * On API 23 and above, returns true only when the active network exists and has Wi-Fi
     * transport, so Wi-Fi switched on while cellular is active gives false. Below 23, the adapter
     * must be on and associated, since networkId -1 means no access point. Any exception gives
     * false.
     */
    private fun isWifiEnabled(context: Context): Boolean {
        var isEnabled = false
        try {
            val connectionManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When there is no active network, getNetworkCapabilities returns null, so the
                // first operand is false and the non-null assertion is never reached.
                return connectionManager.getNetworkCapabilities(connectionManager.activeNetwork) != null &&
                        connectionManager.getNetworkCapabilities(connectionManager.activeNetwork)!!
                            .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            } else {
                val wifiMgr =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiMgr.isWifiEnabled) { // Wi-Fi adapter is ON
                    val wifiInfo = wifiMgr.connectionInfo
                    if (wifiInfo.networkId != -1) {
                        isEnabled = true // Connected to an access point
                    }
                } else {
                    isEnabled = false // Wi-Fi adapter is OFF
                }
                return isEnabled

            }

        } catch (e: Exception) {
            AppLogger.logInfo(TAG, "isWifiEnable:Error$e")
        }
        return isEnabled
    }

    fun checkBlockedRules() {
        // Calls closeApp for three fixed rule ids. launchClearAppData can therefore start up to
        // three times, once for each id found in excludedIds.
        listOf(47, 207, 205).forEach { closeApp(it) }
    }

    /**
     * Runs in GlobalScope on the default dispatcher. It first gives ContextHolder a context if it
     * has none, then hands str42, the context and the current activity to
     * DebuggerChecker.checkDebugger. A null currentActivity throws there, and the catch logs it.
     */
    fun launchClearAppData() {
        GlobalScope.launch {
            try {
                if (ContextHolder.getContextOrNull() == null) {
                    ContextHolder.initialize(ActivityTracker.context)
                }

                DebuggerChecker.checkDebugger(NativeInteractor.str42(),ActivityTracker.context,ActivityTracker.currentActivity!!)

            } catch (e: Exception) {
                AppLogger.logError(
                    "TAG",
                    ">>>>>>>>>>>> isDebugger: Error: $e",
                    e
                )


            }
        }
    }

    /**
     * Makes sure ContextHolder has a context, then returns DebuggerChecker's value for the key
     * unless that value is empty or the literal text "null". In that case the fallback table is
     * used. For example, "null" for a key outside the five mapped keys ends as an empty string.
     * resolveValue is called up to three times per lookup.
     */
    fun resolveString(context: Context, requiredString: String): String {
        if (ContextHolder.getContextOrNull() == null) {
            ContextHolder.initialize(context)
        }

        return if (DebuggerChecker.resolveValue(requiredString)
                .isNotEmpty() && DebuggerChecker.resolveValue(requiredString) != "null"
        ) {
            DebuggerChecker.resolveValue(requiredString)
        } else {
            requiredString.resolveFallbackValue()
        }
    }


    /**
     * Returns true if either the GPS or the network provider is enabled. If the GPS read succeeds
     * and the network read throws, the GPS answer still counts, because each flag keeps its last
     * value.
     */
    fun isLocationEnabled(context: Context): Boolean {
        var gpsEnabled = false
        var networkEnabled = false
        try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return gpsEnabled || networkEnabled
    }

    /**
     * Reads Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED with a default of 0, and any non-zero
     * value counts as enabled. API levels below 16 return false without reading the setting, and
     * so does any exception.
     */
    fun isDeveloperOptionEnabled(): Boolean {
        var isDevelopeOptionEnable = false
        try {
            isDevelopeOptionEnable = if (Build.VERSION.SDK_INT == 16) {
                Settings.Secure.getInt(
                    ActivityTracker.context.contentResolver,
                    Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED,
                    0
                ) != 0
            } else Build.VERSION.SDK_INT >= 17 && Settings.Secure.getInt(
                ActivityTracker.context.contentResolver,
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) != 0
        } catch (e: java.lang.Exception) {
            AppLogger.logError(
                TAG,
                ">>>>>>>>>>>> isDeveloperOptionEnableds: Error: " + e,
                e
            )


        }
        return isDevelopeOptionEnable
    }

    /**
     * Both the fine and the coarse location permission must be granted; one alone gives false.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            ActivityTracker.context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    ActivityTracker.context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }


    // Counts how many of the two SELinux build properties are non-empty
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reads the hidden SystemProperties.get through reflection, so the result is 0, 1 or 2. For
     * example, a non-empty ro.build.selinux with an empty ro.build.selinux.enforce gives 1.
     * Reflection failures propagate to the caller.
     */
    fun getSelinuxEnforcementLevel(): Int {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        val selinux = get.invoke(c, "ro.build.selinux") as String
        val selinuxEnforce = get.invoke(c, "ro.build.selinux.enforce") as String
        var level = if (selinux.isNotEmpty()) 1 else 0
        if (selinuxEnforce.isNotEmpty()) {
            level += 1
        }
        return level
    }


    fun launchWifiSecurityCheck(context: Context) {
        // Runs in a new IO scope. connectionInfo.ssid comes wrapped in quotes, and substring
        // strips the first and last characters, so "Home" in quotes becomes Home and the
        // platform's <unknown ssid> becomes the "unknown ssid" that is skipped.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val wiFiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiList = wiFiManager.scanResults
                val connectionInfo = wiFiManager.connectionInfo
                val ssid = connectionInfo.ssid
                if (ssid != null && ssid.isNotEmpty()) {
                    val connectedSSID =
                        connectionInfo.ssid.substring(1, ssid.length - 1)
                    if (connectedSSID != "unknown ssid") {
                        for (scanResult in wifiList!!) {
                            // Every scan result whose SSID equals the connected one is checked, so
                            // the same network seen more than once can trigger more than one
                            // report.
                            if (connectedSSID == scanResult.SSID) {
                                val capabilities = scanResult.capabilities
                                // Since "WPA2" contains "WPA", the WPA branch would match both,
                                // and all three branches do the same thing. Only capabilities
                                // naming none of WPA, WPA2 or WEP, such as "[ESS]", reach the rule
                                // reporting below.
                                if (capabilities.contains("WPA2")) {
                                    reportRuleById(SDKConstants.WIFI_SECURITY_CODE)

                                } else if (capabilities.contains("WPA")) {
                                    reportRuleById(SDKConstants.WIFI_SECURITY_CODE)

                                } else if (capabilities.contains("WEP")) {
                                    reportRuleById(SDKConstants.WIFI_SECURITY_CODE)

                                } else {
                                    // Only the first rule in ActivityTracker.rules whose
                                    // methodname is wifiSecurity is used. Its result holds the
                                    // quoted SSID, for example "Cafe" in quotes followed by
                                    // ":[ESS]".
                                    for (rule in ActivityTracker.rules) {
                                        if (rule.methodname == "wifiSecurity") {
                                            rule.mobileSessionID =
                                                SharedPreferenceHelper.getInstance()!!.uniqueMobileSessionId
                                            rule.threatDateAndTime =
                                                ScanUtils.getCurrentDateTime()
                                            rule.threatDetectedFlag =
                                                SharedPreferenceHelper.getInstance()!!.threatDetectedFlag
                                            rule.result = "$ssid:" + capabilities
                                            // This local shadows the lastThreat field, so the
                                            // Wi-Fi path never changes the field the USB receiver
                                            // depends on.
                                            val lastThreat = ThreatInfo(
                                                SDKConstants.WIFI_SECURITY_CODE,
                                                rule.title,
                                                resolveString(context, NativeInteractor.str9()),
                                                rule.msg,
                                                rule.ruleaction
                                            )
                                            // A code already in ruleIds or excludedIds is neither
                                            // saved nor delivered. A THIREDACTION rule is always
                                            // whitelisted and saved.
                                            if (rule.ruleaction != SDKConstants.THIREDACTION
                                                && !ActivityTracker.ruleIds.contains(
                                                    lastThreat.vulnerabilityCode
                                                ) && !ActivityTracker.excludedIds.contains(lastThreat.vulnerabilityCode)
                                            ) {

                                                ScanDBHelper.saveVulnerabilityDetectedData(rule)
                                                ActivityTracker.listener?.onRuleResult(lastThreat)

                                            } else if (rule.ruleaction == SDKConstants.THIREDACTION) {
                                                ActivityTracker.addWhitelistId(lastThreat.vulnerabilityCode!!)
                                                ScanDBHelper.saveVulnerabilityDetectedData(rule)
                                            }

                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                AppLogger.logError(
                    TAG,
                    "isWiFiSecured$e", e
                )


            }

        }
    }

    /**
     * Follows the same pattern as the Wi-Fi rule, using ruleObject.ruleid as the code and info as
     * the stored result. The rule's fields are changed before the decision, so a rule that ends up
     * skipped still carries the new stamp values.
     */
    fun reportThreat(info: String, ruleObject: RuleObject) {
        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.uniqueMobileSessionId
        ruleObject.threatDateAndTime = getCurrentDateTime()
        ruleObject.threatDetectedFlag =
            SharedPreferenceHelper.getInstance()!!.threatDetectedFlag
        ruleObject.result = info
        val lastThreat = ThreatInfo(
            ruleObject.ruleid,
            ruleObject.title,
            resolveString(ActivityTracker.context, NativeInteractor.str9()),
            ruleObject.msg,
            ruleObject.ruleaction
        )
        if (ruleObject.ruleaction != SDKConstants.THIREDACTION
            && !ActivityTracker.ruleIds.contains(
                lastThreat.vulnerabilityCode
            ) && !ActivityTracker.excludedIds.contains(lastThreat.vulnerabilityCode)
        ) {

            ScanDBHelper.saveVulnerabilityDetectedData(ruleObject)
            ActivityTracker.listener?.onRuleResult(lastThreat)
        } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
            ActivityTracker.addWhitelistId(lastThreat.vulnerabilityCode!!)
            ScanDBHelper.saveVulnerabilityDetectedData(ruleObject)
        }
    }

    /**
     * Builds the ThreatInfo from the rule the scanner returns, using the str3 text where reporting
     * uses str9, and passes it to onRuleUpdated with nothing saved. An unknown id does nothing. A
     * null scanner throws and is logged.
     */
    fun reportRuleById(ruleId: Int) {
        try {
            val rule = ActivityTracker.scanner!!.getRuleById(ruleId)
            if(rule!=null) {
                val lastThreat = ThreatInfo(
                    rule.ruleid,
                    rule.title,
                    resolveString(ActivityTracker.context, NativeInteractor.str3()),
                    rule.msg,
                    rule.ruleaction
                )

                ActivityTracker.listener?.onRuleUpdated(lastThreat)
            }
        }catch (ex:java.lang.Exception) {
            AppLogger.logError(
                TAG, ex.message.toString(),
                ex
            )
        }
    }


    /**
     * An empty result is ignored. Otherwise only the result field of the anti-debugger rule is set
     * before saving, with no session or time stamp and no listener call.
     */
    fun saveDebuggerResult(result: String) {
        try {
            if (result.isNotEmpty()) {
                val rule = ActivityTracker.scanner!!.getRuleById(SDKConstants.ANTI_DEBUGGER_PREVENTION_CODE)
                if (rule != null) {
                    rule.result = result
                    ScanDBHelper.saveVulnerabilityDetectedData(
                        rule
                    )
                } else {
                    AppLogger.logInfo(
                        "TAG",
                        "==============>>Rule Id 214 Not Configured"
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            AppLogger.logError(
                "TAG",
                "==============>>saveDebuggerThread Error::" + e,
                e
            )


        }
    }

    /**
     * Gathers bootloader, native, root-detector, shell, ADB and SELinux signals into one log
     * string prefixed by Result. It returns that string with a rule marker for the first of three
     * conditions met. It returns an empty string when none is met or when any step throws,
     * including the reflection in getSelinuxEnforcementLevel.
     */
    fun validateDeviceBehaviour(Result: String): String {
        try {
            var kotlinVerifiedBootloaderstatus =
                ShellCommandRunner.execute("getprop | grep sys.oem_unlock_allowed", true)
            var isUnlocked = false
            val ndkbootverfiedBootEnterprice =
                NativeInteractor.rootOemFromNDK()
            // The native bootloader check counts as unlocked when it reports "FALSE" or "NOT
            // GETTING"; any other value leaves isUnlocked false.
            if (ndkbootverfiedBootEnterprice == "FALSE" || ndkbootverfiedBootEnterprice == "NOT GETTING") {
                isUnlocked = true
            }

            val ndkDalvik =
                NativeInteractor.stringFromDalvik()
            val ndkCapsAlphaNum =
                NativeInteractor.stringFromCapsAlphaNum()
            // A new RootDetector is created and detect() is run again for each of the three
            // checks.
            val magiskspecificchecks = RootDetector().detect().magiskSpecificChecks()

            val checkForBusyBoxBinary = RootDetector().detect().checkBusyBox()

            val detectRootCloakingApps = RootDetector().detect().detectRootCloaking()

            val path = String(Base64.decode(shellCommandEncoded, Base64.DEFAULT), Charsets.UTF_8)
            val isSbinInstalled = ShellCommandRunner.execute(
                path,
                false
            )
            val adbEnable =
                Settings.Secure.getInt(ActivityTracker.context.contentResolver, Settings.Secure.ADB_ENABLED, 0)
            val isSelinuxFlagInEnabled = SelinuxChecker.isSelinuxFlagInEnabled()

            val logstring = "${Result}kotlin:: $kotlinVerifiedBootloaderstatus || NDk:: $ndkbootverfiedBootEnterprice ndkDalvik :: $ndkDalvik ndkCapsAlphaNum ::  $ndkCapsAlphaNum magiskspecificchecks :: $magiskspecificchecks checkForBusyBoxBinary:: $checkForBusyBoxBinary detectRootCloakingApps:: $detectRootCloakingApps isSelinuxFlagInEnabled::$isSelinuxFlagInEnabled isSbinInstalled :: ${isSbinInstalled}rootInteractorZygsk :: ${NativeInteractor.zygiskLabel()}|-|new Magisk Command::${NativeInteractor.magiskcommand()}"
            AppLogger.logInfo(
                "Rooted Device",
                "  shellExecuter =============>>>>::$logstring"
            )


            // Rule 3 needs all three conditions: developer options on, adb_enabled exactly 1, and
            // exactly one of the two SELinux properties set. A level of 2 does not match.
            if (isDeveloperOptionEnabled() && adbEnable == 1
                && getSelinuxEnforcementLevel() == 1
            ) {
                AppLogger.logInfo(
                    "Rooted Device",
                    "  shellExecuter =============>>>>::Caught in NDK, Rooted Device ====="
                )
                return "$logstring==> Rule 3 Breached"
            }

            // Rule 4 is met by any non-empty output from the native Dalvik check, with no other
            // condition.
            if (ndkDalvik.isNotEmpty()) {
                AppLogger.logInfo(
                    "Rooted Device",
                    "  shellExecuter =============>>>>::Caught in NDK, Rooted Device ====="
                )
                return "$logstring==> Rule 4 Breached"
            }

            // Rule 5 needs two things. First, either the bootloader is not shown locked
            // (isUnlocked is true, or the getprop output lacks the oem_unlock_allowed [0] line) or
            // the caps check is non-empty and does not mention wifi. Second, cloaking apps or
            // Magisk checks must be positive. For example, a locked result with the [0] line and
            // an empty caps output fails the first part, whatever Magisk reports.
            if ((!(!isUnlocked && kotlinVerifiedBootloaderstatus.contains("[sys.oem_unlock_allowed]: [0]")) || (ndkCapsAlphaNum.isNotEmpty() && !ndkCapsAlphaNum.contains(
                    "wifi",
                    ignoreCase = true
                ))) && (detectRootCloakingApps || magiskspecificchecks)
            ) {
                AppLogger.logInfo(
                    "Rooted Device",
                    "  shellExecuter =============>>>>::Caught in NDK, Rooted Device ====="
                )
                return "$logstring==> Rule 5 Breached"
            } else {
                // No rule matched, so only a log line is written and control falls through to the
                // empty return.
                AppLogger.logInfo(
                    "Not a Rooted Device",
                    "  shellExecuter =============>>>>:: 1 Bootloader is Safe :====="
                )
            }
        } catch (e: Exception) {
            AppLogger.logError(
                TAG,
                "validateDeviceBehaviour" + e,
                e
            )
        }

        return ""
    }

    fun getCurrentDateTime(): String {
        // Formats the current time as a two-digit day, month and four-digit year, then 24-hour
        // time, using the default locale and time zone. A new formatter is created on each call.
        return SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date())
    }
}
