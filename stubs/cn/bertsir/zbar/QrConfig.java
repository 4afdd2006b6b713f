// Stand-in for QrConfig of the zbar QR scanner library (cn.bertsir.zbar), which no package
// registry serves: the look and behaviour of the scan screen, built with QrConfig.Builder. The
// stand-in scanner has no screen, so these settings are only kept.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {
    public boolean showDes;
    public String desText;
    public boolean showLight;
    public boolean showTitle;
    public String flashLightText;
    public String albumText;
    public int backImageRes;
    public boolean showAlbum;
    public int cornerColor;
    public int lineColor;
    public int lineSpeed = 1000;
    public int customBarcodeFormat;
    public boolean playSound;
    public boolean onlyCenter;
    public String titleText;
    public int titleBackgroundColor;
    public int titleTextColor;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        /**
         * Whether the hint text shows under the scan frame.
         */
        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setDesText(String desText) {
            config.desText = desText;
            return this;
        }

        /**
         * Whether the flashlight button shows.
         */
        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        /**
         * Label of the flashlight button.
         */
        public Builder setFlashLightText(String flashLightText) {
            config.flashLightText = flashLightText;
            return this;
        }

        /**
         * Label of the button that picks a picture from the album.
         */
        public Builder setAlbumText(String albumText) {
            config.albumText = albumText;
            return this;
        }

        /**
         * Drawable of the title bar's back button.
         */
        public Builder setBackImageRes(int backImageRes) {
            config.backImageRes = backImageRes;
            return this;
        }

        /**
         * Whether the album button shows.
         */
        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        /**
         * Milliseconds the scan line takes to cross the frame (1000 fast, 3000 slow).
         */
        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        /**
         * The zbar symbol type read by a custom scan, e.g. 25 for interleaved 2 of 5.
         */
        public Builder setCustombarcodeformat(int format) {
            config.customBarcodeFormat = format;
            return this;
        }

        /**
         * Whether a sound plays when a code is read.
         */
        public Builder setPlaySound(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        /**
         * Whether only codes inside the frame are read.
         */
        public Builder setIsOnlyCenter(boolean onlyCenter) {
            config.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setTitleText(String titleText) {
            config.titleText = titleText;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
