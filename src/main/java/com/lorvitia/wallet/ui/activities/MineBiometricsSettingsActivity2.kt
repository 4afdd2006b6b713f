/*
 * Lets the user switch biometric login, biometric payment and a security lock on or off, guarding
 * each change with a server password check, a biometric prompt or both. A tap on a row stores the
 * intended change in pendingAction and then either opens a password dialog or goes straight to the
 * prompt. After a password is accepted, the prompt is shown, and its success callback reads
 * pendingAction to pick what to save. Turning a feature on stores the validated password, passed
 * through EncryptUtils.DataConvEnc, in the shared preferences and the account config, and turning
 * it off clears them. biometricPrompt and promptInfo are built in onCreate and are needed by every
 * path that reaches authenticateBiometric.
 */
package com.lorvitia.wallet.ui.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import constants.AppConstants
import com.lorvitia.cardwiser.R
import com.lorvitia.wallet.BaseApplication
import com.lorvitia.wallet.api.AppModel
import com.lorvitia.wallet.baserx.RxHandleSubscriber
import com.lorvitia.wallet.baseview.BaseActivity2
import com.lorvitia.wallet.entity.BaseToken
import com.lorvitia.wallet.ui.fragments.DialogAnyPwdFragment
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment
import com.lorvitia.wallet.utils.AccountUtil
import com.lorvitia.wallet.utils.CryptographyManager
import com.lorvitia.wallet.utils.EncryptUtils
import com.orhanobut.hawk.Hawk
import schedulers.RxSchedulers
import json.JsonUtil

class MineBiometricsSettingsActivity2 : BaseActivity2() {
    private lateinit var  securityLockLayout: LinearLayoutCompat
    private lateinit  var loginBioSwitch: SwitchCompat
    private lateinit var payBioSwitch: SwitchCompat
    private lateinit var securityLockSwitch: SwitchCompat
    private lateinit var securityLockText: TextView

    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var cryptographyManager: CryptographyManager
    private lateinit var secretKeyName: String

    /**
     * Only the click handlers set this, and only onAuthenticationSucceeded reads it. Nothing
     * resets it to 0, so the most recent click decides what the next successful prompt saves.
     */
    private var pendingAction: Int = 0  // 1=login ON, 2=login OFF, 3=pay ON, 4=pay OFF, 5=security lock OFF
    /**
     * Assigned only when the server accepts the login password. saveLoginBioState(true) reads it,
     * so that save must not run before a successful validation.
     */
    private lateinit var loginPassword: String
    private lateinit var payPassword: String

    private lateinit var loginFrame: FrameLayout
    private lateinit var payFrame: FrameLayout

    /**
     * The dialogs are created once with the activity and reused for every tap. pwdDialog serves
     * both the pay and security-lock flows, and whichever show method ran last decides its OK
     * listener.
     */
    private val anyPwdDialog = DialogAnyPwdFragment()
    private val pwdDialog = DialogPwdFragment()
    private val encryptedPrefs: SharedPreferences = BaseApplication.getPreferences()

    override fun onRefreshData() {
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_biometrics_setting
    }

    /**
     * Binds the views, checks biometric support, loads the stored switch states and wires the row
     * click listeners.
     */
    override fun initData(bundle: Bundle?) {
        // Initialize Views
        payFrame = findViewById(R.id.frame_pay)
        loginFrame = findViewById(R.id.frame_login)
        securityLockLayout = findViewById(R.id.ll_security_lock)
        loginBioSwitch = findViewById(R.id.sc_bio_login)
        payBioSwitch = findViewById(R.id.sc_bio_pay)
        securityLockSwitch = findViewById(R.id.sc_security_lock)
        payBioSwitch = findViewById(R.id.sc_bio_pay)
        securityLockText = findViewById(R.id.tv_security_lock)

        // Device Biometric Support Check
        if (!isBiometricAvailable()) {
            // finish() only asks for the activity to close. The lines below still run, so the
            // switches and listeners are set up either way.
            finish()
        }

        updateSwitchStates()

        // Clicks go to the frames and layouts, not to the switches. Each handler reads a switch's
        // current state to choose a direction, and a switch changes only after the matching flow
        // succeeds.
        loginFrame.setOnClickListener { view: View -> onLoginBioClick(view)  }
        payFrame.setOnClickListener { view: View -> onPayBioClick(view)  }
        securityLockText.setOnClickListener { view:View -> onSecurityLockTextClick(view)  }
        securityLockLayout.setOnClickListener { view: View -> onSecurityLockClick(view)  }

    }

    /**
     * Maps the result of canAuthenticate for strong biometrics to a yes or no. For example,
     * BIOMETRIC_ERROR_NONE_ENROLLED opens the system enrollment screen and still returns false.
     * Unsupported or unknown status shows a toast, and any unlisted code returns false quietly.
     */
    private fun isBiometricAvailable(): Boolean {
        val biometricManager = BiometricManager.from(this)
        return when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                true
            }
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED, BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                showLongToast(getString(R.string.fingerprint_unavailable))
                false
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                // Asks the enrollment screen to enroll a strong-class biometric, the same class
                // this check tests for.
                val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                    putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,  BiometricManager.Authenticators.BIOMETRIC_STRONG)
                }
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    onEnrollResult(result)
                }.launch(enrollIntent)
                false
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> TODO()
            else -> {
                false
            }
        }
    }

    private fun onEnrollResult(result: ActivityResult?) {
        if (result?.resultCode == RESULT_OK) {
            result.data?.getStringExtra("")
        }

    }


    // Initialize BiometricPrompt
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        secretKeyName = "test_key"
        // The prompt is built once here, after super.onCreate, and reused for every flow.
        cryptographyManager = CryptographyManager()
        biometricPrompt = createBiometricPrompt()
        promptInfo = buildPromptInfo()
    }

    private fun createBiometricPrompt(): BiometricPrompt {
        // The main executor runs the callbacks on the UI thread, so they can change switches and
        // show toasts directly.
        val executor = ContextCompat.getMainExecutor(this)

        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // Called for final errors, including when the user presses the negative button. It
            // shows the message, saves nothing and leaves pendingAction unchanged.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.e(className, "$errorCode :: $errString")
                showLongToast(errString.toString())
            }

            // A biometric that is not recognised only logs here, and the prompt stays open for
            // another try.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Log.d(className, "认证失败")

            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // For example, a tap on the pay row while its switch is off sets 3, the pay
                // password passes, and a matching biometric then calls savePayBioState(true). An
                // unknown value does nothing.
                when (pendingAction) {
                    1 -> saveLoginBioState(true)
                    2 -> saveLoginBioState(false)
                    3 -> savePayBioState(true)
                    4 -> savePayBioState(false)
                    // Turning the lock off only clears the Hawk flag and the switch. No stored
                    // password is touched.
                    5 -> {
                        securityLockSwitch.isChecked = false
                        Hawk.put("SECURITY_LOCK_ENABLE", false)
                    }
                }
            }

        }

        return BiometricPrompt(this, executor, callback)
    }

    /**
     * A negative button text is required here because device credentials are not among the allowed
     * authenticators.
     */
    private fun buildPromptInfo(): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometrics))
            .setSubtitle(getString(R.string.sure_no_id_of_others_are_recorded))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .setNegativeButtonText(getString(R.string.cancel))
            .build()
    }

    private fun authenticateBiometric() {
        // If this check does not return BIOMETRIC_SUCCESS, no prompt is shown and the pending
        // action is never carried out.
        if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
            biometricPrompt.authenticate(promptInfo)
        }

    }

    /**
     * Turning login biometrics on first needs the login password, because it is stored. Turning
     * them off needs only a biometric match.
     */
    private fun onLoginBioClick(view: View) {
        if (!loginBioSwitch.isChecked) {
            pendingAction = 1
            showLoginPasswordDialog()

        } else {
            pendingAction = 2
            authenticateBiometric()
        }
    }

    private fun onPayBioClick(view: View) {
        if (!payBioSwitch.isChecked) {
            pendingAction = 3
            showPayPasswordDialog()
        } else {
            pendingAction = 4
            authenticateBiometric()
        }
    }

    private fun onSecurityLockTextClick(view: View) {
        showTipDialog(getString(R.string.hint_security_lock))
    }

    /**
     * Turning the lock on needs only the password dialog, with no biometric prompt. Turning it off
     * needs only a biometric match.
     */
    private fun onSecurityLockClick(view: View) {
        if (!securityLockSwitch.isChecked) {
            showSecurityLockDialog()
        } else {
            pendingAction = 5
            authenticateBiometric()
        }
    }

    /**
     * Reads both biometric flags from the current account's config and falls back to off when
     * there is no config. The lock state comes from Hawk and defaults to false.
     */
    private fun updateSwitchStates() {

        if ( AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().data.account) != null) {
            loginBioSwitch.isChecked = AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().data.account).lPBioEnable
            payBioSwitch.isChecked = AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().data.account).pPBioEnable
        } else {
            loginBioSwitch.isChecked = false
            payBioSwitch.isChecked = false
        }
        securityLockSwitch.isChecked = Hawk.get("SECURITY_LOCK_ENABLE", false)
    }

    /**
     * When enabling, stores the encrypted login password and the user-status JSON in the
     * preferences and the encrypted password in the account config. When disabling, writes null,
     * which removes those preference keys, and blanks the config field. Both paths then save the
     * flag, update the config and the switch, and clear BIO_NEED_RESET.
     */
    private fun saveLoginBioState(enabled: Boolean) {

        // This is used without a null check, so the account config must exist whenever a login
        // change is saved.
        val accountInfo = AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().data.account)


        if (enabled) {
            val saveBee=JsonUtil.toJson(BaseApplication.getUserStatus2())
            Log.d(className, "saveBee prepared")
            encryptedPrefs.edit().putString(AppConstants.LOGIN_PWD_KEY, EncryptUtils.DataConvEnc(loginPassword)).apply()

            encryptedPrefs.edit().putString(AppConstants.LOGIN_USER_INFO_KEY,JsonUtil.toJson(BaseApplication.getUserStatus2())).apply()

            accountInfo.lP =EncryptUtils.DataConvEnc(loginPassword)

        } else {
            encryptedPrefs.edit().putString(AppConstants.LOGIN_PWD_KEY, null).apply()
            encryptedPrefs.edit().putString(AppConstants.LOGIN_USER_INFO_KEY,null).apply()
            accountInfo.lP =""

        }
        encryptedPrefs.edit().putBoolean(AppConstants.LOGIN_BIO_ENABLED_KEY, enabled).apply()

        accountInfo.lPBioEnable= enabled
        AccountUtil.updateAccountConfig(accountInfo)
        loginBioSwitch.isChecked = enabled
        Hawk.put("BIO_NEED_RESET",false)

    }

    /**
     * Works like saveLoginBioState but for the pay password, and stores no user info. This config
     * is also used without a null check.
     */
    private fun savePayBioState(enabled: Boolean) {

        val accountInfo = AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().data.account)
        if (enabled) {
            encryptedPrefs.edit().putString(AppConstants.PAY_PWD_KEY, EncryptUtils.DataConvEnc(payPassword)).apply()

            accountInfo.pP=EncryptUtils.DataConvEnc(payPassword)

        } else {
            encryptedPrefs.edit().putString(AppConstants.PAY_PWD_KEY, null).apply()
            accountInfo.pP=""
        }
        encryptedPrefs.edit().putBoolean(AppConstants.PAY_BIO_ENABLED_KEY, enabled).apply()
        payBioSwitch.isChecked = enabled
        accountInfo.pPBioEnable= enabled
        AccountUtil.updateAccountConfig(accountInfo)

        Hawk.put("BIO_NEED_RESET",false)
    }

    private fun showSecurityLockDialog() {

        // The listener is set again on every show because pwdDialog is shared with the pay flow.
        pwdDialog.setOnButtonOkClickListener { view, oriPwd, encPwd-> onSecurityLockPasswordEntered(view, oriPwd, encPwd) }
        pwdDialog.show(supportFragmentManager, "DialogPwdFragment")
    }

    private fun onSecurityLockPasswordEntered(view: View, oriPwd: String,encPwd: String) {
        // Only the first value from the dialog is sent for validation; the encPwd argument is
        // ignored.
        validateSecurityLockPassword(oriPwd)
    }
    private fun showLoginPasswordDialog() {
        anyPwdDialog.setTitle(getString(R.string.login_password))
        anyPwdDialog.setHint(getString(R.string.pls_enter_password))
        anyPwdDialog.setOnButtonOkClickListener { view, oriPwd, encPwd-> onLoginPasswordEntered(view, oriPwd, encPwd) }
        anyPwdDialog.show(supportFragmentManager, "DialogPwdFragment")
    }

    private fun onLoginPasswordEntered(view: View, oriPwd: String,encPwd: String) {
        validateLoginPassword(oriPwd)
    }

    private fun showPayPasswordDialog() {
        pwdDialog.setOnButtonOkClickListener { view, oriPwd, encPwd-> onPayPasswordEntered(view, oriPwd, encPwd) }
        pwdDialog.show(supportFragmentManager, "DialogPwdFragment")
    }

    private fun onPayPasswordEntered(view: View, oriPwd: String,encPwd: String) {
        validatePayPassword(oriPwd)
    }

    /**
     * Sends the password to the server. On failure, the server message is shown inside the dialog,
     * which stays open for another try. On success, the dialog closes, the password is kept, and
     * the prompt opens while pendingAction is still 1.
     */
    private fun validateLoginPassword(enLoginPwd: String) {
        eventBus.addSubscription (AppModel.getDefault().valLoginPwd(enLoginPwd ).compose(RxSchedulers.ioMain()).subscribe(
            object :
                RxHandleSubscriber<BaseToken>(context, true) {
                override fun onFailure(code: String,rspmsg: String) {
                    anyPwdDialog.setWorn(rspmsg)
                    onLoadFinished()
                }

                override fun  onSuccess(loginToken: BaseToken) {

                    anyPwdDialog.dismiss()
                    onLoadFinished()
                    // This must be set before authenticateBiometric, because the success callback
                    // saves this field.
                    loginPassword=enLoginPwd
                    authenticateBiometric()
                }
            }
        ))
    }
    /**
     * Mirrors validateLoginPassword for the pay password. On success, payPassword is set and the
     * prompt opens with pendingAction still 3.
     */
    private fun validatePayPassword(enLoginPwd: String) {
        eventBus.addSubscription(AppModel.getDefault().valPayPwd(enLoginPwd).compose(RxSchedulers.ioMain()).subscribe(
            object :
                RxHandleSubscriber<BaseToken?>(context, true) {
                override fun onFailure(code: String,rspmsg: String) {
                    pwdDialog.setWorn(rspmsg)
                    onLoadFinished()
                }

                override fun onSuccess(token: BaseToken?) {

                    pwdDialog.dismiss()
                    onLoadFinished()
                    payPassword=enLoginPwd
                    authenticateBiometric()
                }
            }
        ))
    }


    /**
     * Checks the entered value with valPayPwd. On success, the lock is turned on and saved in Hawk
     * right away, with no biometric prompt and no change to pendingAction.
     */
    private fun validateSecurityLockPassword(enLoginPwd: String) {
        eventBus.addSubscription (AppModel.getDefault().valPayPwd(enLoginPwd).compose(RxSchedulers.ioMain()).subscribe(
            object :
                RxHandleSubscriber<BaseToken?>(context, true) {
                override fun onFailure(code: String,rspmsg: String) {
                    pwdDialog.setWorn(rspmsg)
                    onLoadFinished()
                }

                override fun onSuccess( token: BaseToken?) {

                    pwdDialog.dismiss()
                    securityLockSwitch.isChecked=true
                    Hawk.put("SECURITY_LOCK_ENABLE",true)
                }
            }
        ))

    }
}
