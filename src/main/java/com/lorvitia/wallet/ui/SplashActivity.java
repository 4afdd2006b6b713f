/*
 * Shows a scaling splash image and a version label, and applies a saved language that differs from
 * the system one. After splashDelay it sends the user to login (biometric if enabled) when no
 * proxy code is stored, or else to MainActivity marked as a new launch. A rooted device gets a
 * warning toast and stays on the splash.
 */
package com.lorvitia.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.LoginActivity;
import com.lorvitia.wallet.ui.activities.LoginBioActivity;
import com.lorvitia.wallet.utils.AppLanguageUtils;
import com.lorvitia.wallet.utils.CheckRoot;
import com.lorvitia.wallet.utils.SPUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import constants.AppConstants;

import scheduler.TaskScheduler;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    /**
     * Used both as the animation length and as the routing delay, so navigation starts as the
     * scale animation ends.
     */
    int splashDelay = 1500;
    private ImageView splashImage;
    private TextView versionText;

    boolean isRooted = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        splashImage = findViewById(R.id.splash_view);
        versionText = findViewById(R.id.version);

        String language = (String) SPUtils.getData("LANGUAGE", "");
        // The language changes only when a saved, non-empty language differs from the system
        // default.
        if (!language.equals(Locale.getDefault().getLanguage())  && !StringUtil.isEmpty(language)) {
            AppLanguageUtils.changeAppLanguage(this, language);
        }
        UltimateBarX.statusBar(this)
                .transparent()
                .apply();
        // Scales from 1.0 to 1.1 on both axes about the image centre: pivot type 1 is
        // Animation.RELATIVE_TO_SELF, with 0.5 for each pivot.
        Animation animation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                1, 0.5f, 1, 0.5f);
        animation.setDuration(splashDelay);
        animation.setFillAfter(true);
        splashImage.setAnimation(animation);
        isRooted = CheckRoot.isDeviceRooted();
        if(isRooted){
            showLongToast(getString(R.string.root_risk ));
        }
        TaskScheduler.getInstance().postDelayed(splashDelay, new TaskScheduler.Task() {
            @Override
            public void run() {
                // On a rooted device the task returns without routing, so the splash never moves
                // on.
                if (isRooted) return;
                String tag = TAG;
                new StringBuilder().append("postDelayed: ").append(BaseApplication.getProxyCode()).append("000");
                // An empty proxy code means no session, so login opens, the biometric screen when
                // BIO_LOGIN_ENABLED is true. Otherwise new_launch makes MainActivity run its
                // lock-screen check.
                if (TextUtils.isEmpty(BaseApplication.getProxyCode())) {
                    if (BaseApplication.getPreferences().getBoolean(AppConstants.BIO_LOGIN_ENABLED, false)) {
                        startActivity(new Intent(SplashActivity.this, LoginBioActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    finish();
                } else  {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("new_launch", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
        versionText.setText("v1.6.6");
    }
    @Override
    protected void onRefreshData() {

    }
}
