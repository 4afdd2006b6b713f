/*
 * Static Android helpers used across the app. They read theme attributes and system dimensions,
 * falling back to app resources when needed, copy text to the clipboard with a confirmation toast,
 * and style the status and navigation bars through ImmersionBar. They also write bitmaps as JPEG
 * files into the external Pictures folder, render views to bitmaps, and hash package signing
 * certificates. A little state lives in Hawk storage: a send-type flag under "SEND_TYPE", which
 * getDefaultSendType reads and both switchSendType overloads overwrite, and a device identifier
 * under "UUID", which is created once and then reused.
 */
package com.lorvitia.wallet.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 系统服务相关工具类
 */
public class SystemUtils {
    /**
     * 获取ActionBar高度
     *
     * @param context
     * @return
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight;
        // Resolves the theme's actionBarSize attribute; getDimensionPixelSize returns the supplied
        // default 0 when the theme does not define it, which triggers the fallback below.
        int[] attrs = {android.R.attr.actionBarSize};
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        actionBarHeight = typedArray.getDimensionPixelSize(0, 0);
        // TypedArray is a pooled object that must not be read after recycle, which is why the
        // single value is read first and the array is released right after.
        typedArray.recycle();
        // Any non-positive result, such as an unset attribute, is replaced by the app's
        // default_action_bar_height dimension.
        if (actionBarHeight <= 0) {
            actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.default_action_bar_height);
        }
        return actionBarHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        // getIdentifier returns 0 when the platform exposes no status_bar_height dimension, so
        // only a positive id is used; otherwise the app's default_status_bar_height applies.
        int statusBarHeightResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResId);
        } else {
            statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.default_status_bar_height);

        }
        return statusBarHeight;

    }

    /**
     * 获取当前activity附着的window多项信息
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getWindowDisplayMetrics(Context context) {
        // The metrics come from the default display obtained through the context's window service,
        // and a new DisplayMetrics object is filled and returned on each call.
        WindowManager winMgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        winMgr.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取当前主题颜色值
     *
     * @param context
     * @param resId   主题颜色attribute id
     * @return
     */
    public static int getAttrColor(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so an attribute that points to another attribute or to a color
        // resource is followed to its final value before data is read.
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;

    }

    /**
     * 获取友盟渠道信息
     *
     * @param context
     * @return
     */
    public static String getAppMetaData(Context context) {
        // Returns null for a null context, a missing package entry, absent manifest meta-data, or
        // no string under UMENG_CHANNEL; Bundle.getString also gives null when the stored value is
        // not a string, such as a purely numeric channel. NameNotFoundException is logged and
        // swallowed.
        if (context == null)
            return null;
        String appMetaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        appMetaData = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMetaData;
    }

    /**
     * Copies the view's current text as plain text with the label "Label"; the confirmation toast
     * appears only when a clipboard service was obtained.
     */
    public static void copyToClipboard(Context context, TextView copyView) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", copyView.getText().toString());
        if (cmb != null) {
            cmb.setPrimaryClip(cd);
            Toast.makeText(context, context.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as the TextView overload, but it takes the text directly and builds the toast
     * from the application context.
     */
    public static void copyToClipboard(Context context, String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", str);
        if (cmb != null) {
            cmb.setPrimaryClip(cd);
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies one color to both the status and navigation bars and one dark-content flag to both.
     * Nothing changes on screen until init() ends the chain.
     */
    public static void setStatusBar(FragmentActivity activity, int color, boolean isDarkFont) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)
                .statusBarColor(color)//状态栏颜色
                .navigationBarColor(color)
                .statusBarDarkFont(isDarkFont) //状态栏字体是深色
                .navigationBarDarkIcon(isDarkFont)
                .init();
    }

    /**
     * Same chain as the three-argument overload, except that navColor instead of color is passed
     * to navigationBarColor.
     */
    public static void setStatusBar(FragmentActivity activity, int color, int navColor, boolean isDarkFont) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)
                .statusBarColor(color)//状态栏颜色
                .statusBarDarkFont(isDarkFont) //状态栏字体是深色
                .navigationBarColor(navColor)
                .navigationBarDarkIcon(isDarkFont)
                .init();
    }

    /**
     * Same chains as setStatusBar, but with statusBarColorInt and navigationBarColorInt in place of
     * statusBarColor and navigationBarColor.
     */
    public static void setStatusBarColorInt(FragmentActivity activity, int color, boolean isDarkFont) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)
                .statusBarColorInt(color)//状态栏颜色
                .navigationBarColorInt(color)
                .statusBarDarkFont(isDarkFont) //状态栏字体是深色
                .navigationBarDarkIcon(isDarkFont)
                .init();
    }

    /**
     * Here the status bar color goes through statusBarColorInt, while navColor goes through
     * navigationBarColor, the same call that the non-Int overloads use.
     */
    public static void setStatusBarColorInt(FragmentActivity activity, int color, int navColor, boolean isDarkFont) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)
                .statusBarColorInt(color)//状态栏颜色
                .statusBarDarkFont(isDarkFont) //状态栏字体是深色
                .navigationBarColor(navColor)
                .navigationBarDarkIcon(isDarkFont)
                .init();
    }

    /**
     * 保存bitmap到本地
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
        // storePath is the Pictures folder at the root of primary external storage; it is created
        // with any missing parents when absent. If creation fails, opening the stream below throws
        // and the method returns false.
        File appDir = new File(storePath);

        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The yyMMddHHmmss pattern gives twelve digits, so the file is named Wallet_Collect
        // followed by 12 digits and .jpg. Two saves within the same second produce the same name,
        // and the second save overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String fileName = "Wallet_Collect" + sdf.format(new Date()) + ".jpg";
        File file = new File(storePath, fileName);
        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            // isSuccess carries what compress reports for JPEG at quality 90; an IOException while
            // opening the file leaves it false.
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            //发送广播通知更新相册
            Uri uri = Uri.fromFile(file);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so
            // gallery apps can list it; the broadcast is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both the success path and the
            // exception path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 保存bitmap到本地
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, String name, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
        // Same steps as the two-argument overload: same folder, same file name pattern, JPEG
        // quality 90 and the same scan broadcast.
        File appDir = new File(storePath);

        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String fileName = "Wallet_Collect" + sdf.format(new Date()) + ".jpg";
        File file = new File(storePath, fileName);
        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            //发送广播通知更新相册
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 对指定的布局进行截屏
     *
     * @param v      截屏的布局控件
     * @param width  图片的宽度
     * @param height 图片的高度
     * @return
     */
    public static Bitmap generateImageFromView(View v, int width, int height) {
        Bitmap b;
        // The drawing cache must be enabled for getDrawingCache below to return a bitmap of the
        // view as laid out here.
        v.setDrawingCacheEnabled(true);
        //提升DrawingCache的质量
        int quality = 1024 * 1024;
        v.setDrawingCacheQuality(quality);
        // Measures and lays out the view at exactly width by height pixels, so the captured image
        // has the size given by the arguments rather than the view's current size on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        // createBitmap copies the cache, so the returned bitmap stays valid after
        // destroyDrawingCache frees the cache on the next line.
        b = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        return b;
    }

    public static int functionConfig() {
        return 1;
    }

    public static String getDefaultSendType() {
        String type = "1";
        // The default is "1", or "0" when the current user's phone is non-empty. It is passed to
        // Hawk.get together with the "SEND_TYPE" key.
        if (!StringUtil.isEmpty(BaseApplication.getUserStatus2().getData().getPhone())) {
            type = "0";
        }
        // A value stored under SEND_TYPE always wins, so the phone-based default only matters
        // until switchSendType first stores one.
        return Hawk.get("SEND_TYPE", type);
    }

    public static String switchSendType() {
        // Toggles the flag: when the current type, stored or default, is "0", it stores "1"; any
        // other value, including "1", stores "0". Example: a user with a phone number and nothing
        // stored reads "0" and is switched to "1".
        String sendType = "0";
        if (getDefaultSendType().equals(sendType)) {
            sendType = "1";
        }
        Hawk.put("SEND_TYPE", sendType);
        return sendType;
    }

    public static String switchSendType(String sendType) {
        // Stores the given value as it is, without checking that it is "0" or "1", and returns it.
        Hawk.put("SEND_TYPE", sendType);
        return sendType;
    }

    public static String getDeviceUUID() {
        String uuid;
        // A random UUID is created only when Hawk.contains("UUID") is false and is then handed to Hawk.put
        // under the same key. Otherwise the result of Hawk.get("UUID") is cast to String.
        if (!Hawk.contains("UUID")) {
            // The same UUID is returned on later calls and later app launches for as long as Hawk
            // keeps the entry.
            uuid = UUID.randomUUID().toString();
            Hawk.put("UUID", uuid);
        } else {
            uuid = (String) Hawk.get("UUID");
        }
        return uuid;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getFingerprint(Context cxt, String algorithm) {
        // Each certificate is hashed with the requested MessageDigest algorithm and written as
        // two-digit lowercase hex bytes joined by colons. When there are several signatures, their
        // strings are appended back to back with no separator between them.
        StringBuilder result = new StringBuilder();

        try {
            // Reads the signatures of the fixed package "com.lorvitia.cardwiser", whatever the
            // package of cxt is.
            Signature[] sigs = cxt.getPackageManager().getPackageInfo("com.lorvitia.cardwiser", PackageManager.GET_SIGNATURES).signatures;
            for (Signature sig : sigs) {
                // A fresh digest is created for each signature, so each hash covers only that
                // certificate's bytes.
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(sig.toByteArray());

                byte[] hashtext = digest.digest();
                for (int i = 0; i < hashtext.length; i++) {
                    if (i != 0) {
                        result.append(":");
                    }

                    // Masking with 0xff turns a signed byte into a value from 0 to 255. For
                    // example, -1 becomes 255, giving "ff", and 10 gives "a", which the next step
                    // pads to "0a".
                    int b = hashtext[i] & 0xff;
                    String hex = Integer.toHexString(b);

                    if (hex.length() == 1) {
                        result.append("0");
                    }

                    result.append(hex);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        } catch (NoSuchAlgorithmException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();

        }
        new StringBuilder().append("get: ").append(result.toString());
        return result.toString();
    }

    public static void ring(Context mContext, String messageTypeID) {
        // Plays the system's default notification sound through a Ringtone obtained for the given
        // context.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if ("000000".equals(messageTypeID)) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        Ringtone rt = RingtoneManager.getRingtone(mContext, uri);

        rt.play(); //播放提示音
    }
}
