/*
 * Maps stored rule configuration entities to rule data objects, and records detected
 * vulnerabilities. toRuleData copies an entity's fields onto a new RuleData.
 * saveVulnerabilityDetectedData goes the other way, building an entity from a RuleData and writing
 * it through vulnerabilityFoundDB on a background coroutine. The database handles are lateinit, so
 * they must be assigned before any save runs.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.AppLogger.INSTANCE as AppLogger
import ai.syrovio.app.security.main.ActivityTracker.Companion as ActivityTracker
import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigDB
import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity
import ai.syrovio.app.security.shouldnotobfuscated.database.VulnerabilityFoundDB

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.RuleItem as RuleData

object ScanDBHelper {

    private const val TAG = "ScanDBHelper"

    val tag = TAG
    lateinit var ruleConfigDB: RuleConfigDB
    /**
     * If this is still unassigned when a save runs, reading it throws inside the coroutine; the
     * error is caught and logged, and no row is written.
     */
    lateinit var vulnerabilityFoundDB: VulnerabilityFoundDB

    /**
     * Copies the fields one by one onto a new RuleData. Any exception returns a blank RuleData
     * instead of propagating, so a failure shows up only as empty fields.
     */
    fun toRuleData(ruleConfigEntity: RuleConfigEntity): RuleData {
        try {
            val ruleData = RuleData()
            with(ruleData) {
                callbackFlag = ruleConfigEntity.callbackFlag
                channelId = ruleConfigEntity.channelId
                classname = ruleConfigEntity.classname
                clientId = ruleConfigEntity.clientId
                command = ruleConfigEntity.command
                custId = ruleConfigEntity.custId
                methodname = ruleConfigEntity.methodname
                msg = ruleConfigEntity.msg
                parentflag = ruleConfigEntity.parentflag
                response = ruleConfigEntity.response
                ruleRequestId = ruleConfigEntity.ruleRequestId
                ruleid = ruleConfigEntity.ruleid
                rulesResult = ruleConfigEntity.rulesResult
                title = ruleConfigEntity.title
                ruleaction = ruleConfigEntity.ruleaction
                mapperId = ruleConfigEntity.mapperId
                mobileSessionID = ruleConfigEntity.mobileSessionID
                threatDetectedFlag = ruleConfigEntity.threatDetectedFlag
                threatDateAndTime = ruleConfigEntity.threatDateAndTime
            }

            return ruleData
        } catch (e: Exception) {
            AppLogger.logError(TAG, "ERROR$e", e)
            return RuleData()
        }
    }

    /**
     * The lock covers only launching the coroutine. Building and writing the entity run later on
     * GlobalScope, outside the lock, and the method returns before anything is saved.
     */
    @Synchronized
    fun saveVulnerabilityDetectedData(data: RuleData) {
        GlobalScope.launch {
            try {
                val ruleConfigEntity = RuleConfigEntity().apply {
                    this.ruleid = data.ruleid
                    channelId = data.channelId
                    classname = data.classname
                    clientId = data.clientId
                    command = data.command
                    custId = data.custId
                    methodname = data.methodname
                    msg = data.msg
                    parentflag = data.parentflag
                    response = data.response
                    ruleRequestId = data.ruleRequestId
                    rulesResult = data.rulesResult
                    title = data.title
                    callbackFlag = data.callbackFlag
                    result = data.result
                    ruleaction = data.ruleaction
                    mapperId = data.mapperId
                    // A null mobileSessionID throws here; the catch below logs it, and nothing is
                    // saved.
                    mobileSessionID = data.mobileSessionID!!
                    threatDetectedFlag = data.threatDetectedFlag
                    threatDateAndTime = data.threatDateAndTime
                }
                // The write is skipped when ActivityTracker.handler already contains this rule id.
                if (!ActivityTracker.handler.contains(data.ruleid)) {
                    vulnerabilityFoundDB.vulnerabilityDAO()
                        .saveDataInVulnerabilityDB(ruleConfigEntity)
                }
            } catch (e: Exception) {
                // Errors are logged but not rethrown, so the caller never learns that a save
                // failed.
                AppLogger.logError(tag, ">>>>>>>>>>>> saveVulnerabilityDetectedData Error: $e", e)
            }
        }
    }
}
