/*
 * Logs a returning user in with biometrics. initData decodes the saved AccountConfig from Hawk and
 * shows its account; if that fails, it opens LoginActivity instead. Tapping login shows the
 * biometric prompt when the device supports it, and otherwise shows a picker of other login
 * methods. On a successful scan, the stored lP is decoded and sent to phonePwd together with the
 * saved phone and area. The returned token data is then saved and userStatus is fetched before
 * MainActivity opens. The login button stays disabled while either request runs and is re-enabled
 * on either failure.
 */
package com.lorvitia.wallet.ui.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import constants.AppConstants

import com.lorvitia.cardwiser.R
import com.lorvitia.wallet.BaseApplication
import com.lorvitia.wallet.api.AppModel
import com.lorvitia.wallet.baserx.RxHandleSubscriber
import com.lorvitia.wallet.baseview.BaseActivity2
import com.lorvitia.wallet.entity.AccountConfig
import com.lorvitia.wallet.entity.LoginToken
import com.lorvitia.wallet.entity.UserStatus
import com.lorvitia.wallet.ui.MainActivity
import com.lorvitia.wallet.utils.AccountUtil
import com.lorvitia.wallet.utils.EncryptUtils
import com.lorvitia.wallet.utils.SnackBarUtils
import com.lorvitia.wallet.views.LoginPickerPopupView
import com.lorvitia.wallet.views.SureAndCancelDialog
import com.orhanobut.hawk.Hawk

import schedulers.RxSchedulers

class LoginBioActivity : BaseActivity2() {
    private var sureAndCancelDialog: SureAndCancelDialog? = null
    /**
     * Set only in the biometric success callback, right before loginWithPhonePassword reads it.
     */
    private var password: String = ""
    /**
     * Both prompt fields are assigned in initData before the login click listener exists, so
     * startBiometricAuth never sees them uninitialised.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var accountText: TextView
    private lateinit var languageText: TextView
    private lateinit var switchAccountText: TextView
    private lateinit var methodText: TextView
    private lateinit var loginButton: Button
    private lateinit var rootView: RelativeLayout
    private var loginPickerPopupView: LoginPickerPopupView? = null
    private val encryptPreferences: SharedPreferences = BaseApplication.getPreferences()
    /**
     * Assigned from account.userStatus!! in initData. loginWithPhonePassword reads user.data.phone
     * and phoneArea from it.
     */
    private lateinit var user: UserStatus
    private fun startBiometricAuth() {
        val biometricManager = BiometricManager.from(applicationContext)
        // Every result other than BIOMETRIC_SUCCESS falls back to the method picker, including no
        // hardware and nothing enrolled.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                biometricPrompt.authenticate(promptInfo)
            }
            else -> showLoginPicker()
        }
    }

    private fun resetLoginButton() {
        loginButton.isEnabled = true
        loginButton.text = getString(R.string.login)
    }

    /**
     * Disabling the button while a request is in flight stops repeated taps from starting parallel
     * logins.
     */
    private fun setLoginButtonLoading() {
        loginButton.isEnabled = false
        loginButton.text = getString(R.string.logining)
    }

    private fun createBiometricPrompt(): BiometricPrompt {
        // The main-thread executor lets the callbacks touch views and start requests directly.
        val executor = ContextCompat.getMainExecutor(this)

        val callback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {

                // This also covers the user pressing the cancel button. The button was never put
                // into its loading state, so nothing needs resetting.
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence,
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    showLongToast(errString.toString())
                }

                // A scan that is not recognised does not end the prompt, so there is nothing to do
                // here.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult,
                ) {
                    super.onAuthenticationSucceeded(result)

                    // The whole config is decoded once, and lP is decoded again on its own,
                    // because lP is stored encoded inside the decoded config.
                    val account: AccountConfig = AccountUtil.getAccountConfig(
                        EncryptUtils.DataConvDec(
                            Hawk.get(
                                AppConstants.ACCOUNT_CONFIG, ""
                            )
                        )
                    )
                    password = account.lP
                    password = EncryptUtils.DataConvDec(password)
                    loginWithPhonePassword()
                }
            }

        return BiometricPrompt(this, executor, callback)
    }

    private fun createPromptInfo(): BiometricPrompt.PromptInfo {
        // The builder requires negative-button text when device-credential fallback is not
        // allowed. The title and subtitle use the same string.
        val promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle(
            getString(R.string.biometrics)
        ).setSubtitle(
            getString(R.string.biometrics)
        ).setNegativeButtonText(
            getString(R.string.cancel)
        ).build()

        return promptInfo
    }

    private fun loginWithPhonePassword() {
        setLoginButtonLoading()
        // The chain is phonePwd, then saveProxyCode, then loadUserAndEnterMain; navigation happens
        // only after both requests succeed.
        eventBus.addSubscription(
            AppModel.getDefault().phonePwd(
                user.data.phone, user.data.phoneArea, this.password
            ).compose(RxSchedulers.io()).subscribe(object :
                RxHandleSubscriber<LoginToken>(context, true) {
                override fun onSuccess(loginToken: LoginToken) {
                    BaseApplication.saveProxyCode(loginToken.getData())
                    loadUserAndEnterMain()
                }

                override fun onFailure(code: String, rspmsg: String) {
                    // Whatever the code, a phonePwd failure shows the reset-biometrics message
                    // rather than rspmsg, unlike loadUserAndEnterMain.
                    SnackBarUtils.Short(loginButton, getString(R.string.biometrics_need_reset))
                        .danger().show()
                    onLoadFinished()
                    resetLoginButton()
                }
            })
        )
    }

    /**
     * A new popup is built on every call. Each of the four choices opens a different login screen
     * without finishing this one.
     */
    private fun showLoginPicker() {
        loginPickerPopupView = LoginPickerPopupView(this,
            object : LoginPickerPopupView.SelectListener {
                override fun selectEmail() {
                    navigateTo(LoginAccountActivity::class.java)
                }

                override fun selectPhoneNumber() {
                    navigateTo(LoginActivity::class.java)
                }

                override fun selectEmailCode() {
                    navigateTo(LoginEmailCodeActivity::class.java)
                }

                override fun selectSms() {
                    navigateTo(LoginFastActivity::class.java)
                }

            })
        // This needs rootView, which initData binds before any listener can call here.
        loginPickerPopupView!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    fun loadUserAndEnterMain() {
        eventBus.addSubscription(
            AppModel.getDefault().userStatus().compose(
                RxSchedulers.io()
            ).subscribe(object : RxHandleSubscriber<UserStatus>(
                context, true
            ) {
                override fun onSuccess(userStatus: UserStatus?) {
                    // referredBy is stored under "PROXY_CODE" only when both the status and its
                    // data are present. MainActivity opens either way.
                    if (userStatus != null && userStatus.getData() != null) {
                        Hawk.put(
                            "PROXY_CODE", userStatus.getData().getReferredBy()
                        )
                    }
                    navigateTo(MainActivity::class.java)
                    // Finishing keeps Back from returning to the login screen.
                    finish()
                }

                override fun onFailure(code: String, rspmsg: String) {
                    SnackBarUtils.Short(loginButton, rspmsg).danger().show()
                    onLoadFinished()
                    resetLoginButton()
                }
            })
        )
    }

    override fun initView() {
    }

    /**
     * The dialog is built once and reused. Later calls only swap the title text, and its single
     * sure button dismisses it.
     */
    protected fun showErrorDialog(titles: String) {
        if (sureAndCancelDialog == null) {
            sureAndCancelDialog = SureAndCancelDialog(context, R.layout.dialog_tip_sure)
            sureAndCancelDialog!!.hideCancelBtn()

            sureAndCancelDialog!!.setOnClickSure {
                sureAndCancelDialog!!.dismiss()
            }
        }
        val title = sureAndCancelDialog!!.getView(R.id.title) as TextView
        title.text = titles
        sureAndCancelDialog!!.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bio_login
    }

    override fun initData(savedInstanceState: Bundle?) {
        accountText = findViewById(R.id.tv_account)
        methodText = findViewById(R.id.tv_method)
        rootView = findViewById(R.id.rootView)
        switchAccountText = findViewById(R.id.tv_switch_account)
        languageText = findViewById(R.id.tv_languge)
        loginButton = findViewById(R.id.button_login)

        biometricPrompt = createBiometricPrompt()
        promptInfo = createPromptInfo()
        // Any exception here sends the user to LoginActivity, including a decode failure or a null
        // userStatus hitting the !!. Execution still continues after finish(), so the listeners
        // below are attached anyway.
        try {
            val account: AccountConfig = AccountUtil.getAccountConfig(
                EncryptUtils.DataConvDec(
                    Hawk.get(
                        AppConstants.ACCOUNT_CONFIG, ""
                    )
                )
            )
            user = account.userStatus!!

            accountText.text = user.data.account

            // The login button is wired only after the config and account text have loaded.
            loginButton.setOnClickListener {
                startBiometricAuth()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            navigateTo(
                LoginActivity::class.java
            )
            finish()
        }
        languageText.setOnClickListener {
            navigateTo(
                SelectLanguageActivity::class.java
            )
        }
        switchAccountText.setOnClickListener {
            navigateTo(
                LoginActivity::class.java
            )
        }
        methodText.setOnClickListener {
            showLoginPicker()
        }
        // An extras "code" of "400000" shows exp_re_login and "400001" shows sign_another_device.
        // Any other value, or no extras at all, shows no dialog.
        if (intent.extras != null) {
            val bundle = intent.extras
            val code = bundle!!.getString("code", "")
            if ((code != null) && (code == "400000")) {
                showErrorDialog(getString(R.string.exp_re_login))
            }else if ((code != null) && (code == "400001")) {
                showErrorDialog(getString(R.string.sign_another_device))
            }
        }
    }

    override fun onRefreshData() {

    }

}
