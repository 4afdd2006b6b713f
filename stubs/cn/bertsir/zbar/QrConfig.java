// Stand-in for QrConfig of the zbar QR scanner library (cn.bertsir.zbar), which no package
// registry serves: the look and behaviour of the scan screen, built with QrConfig.Builder. The
// stand-in scanner has no screen, so these settings are only kept.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {
    public static final int LINE_FAST = 1000;
    public static final int LINE_MEDIUM = 2000;
    public static final int LINE_SLOW = 3000;

    public boolean showDes;
    public String desText;
    public boolean showLight;
    public boolean showTitle;
    public String lightText;
    public String openAlbumText;
    public int backImageRes;
    public boolean showAlbum;
    public int cornerColor;
    public int lineColor;
    public int lineSpeed = LINE_FAST;
    public int cornerWidth;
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
        public Builder setLightText(String lightText) {
            config.lightText = lightText;
            return this;
        }

        /**
         * Label of the button that picks a picture from the album.
         */
        public Builder setOpenAlbumText(String openAlbumText) {
            config.openAlbumText = openAlbumText;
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
         * Milliseconds the scan line takes to cross the frame (LINE_FAST, LINE_MEDIUM, LINE_SLOW).
         */
        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        /**
         * Width in pixels of the frame's corner marks.
         */
        public Builder setCornerWidth(int cornerWidth) {
            config.cornerWidth = cornerWidth;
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
