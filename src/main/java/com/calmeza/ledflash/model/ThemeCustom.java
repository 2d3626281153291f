/*
 * Stores a theme through Realm. When the keyboard starts an input view, it reads this theme's key
 * background drawable, text color, five key icons, id and background file name.
 */
package com.calmeza.ledflash.model;

import io.realm.RealmObject;

/**
 * A keyboard theme. The id also picks the keys' gradient scheme; the background is an image file
 * in assets/themes.
 */
public class ThemeCustom extends RealmObject {
    private int id;
    private String name;
    private int typeBackground;
    private String pathBackground;
    private int colorBackground;
    /**
     * Drawable resource id that the keyboard passes as both arguments of setBackgroundKey.
     */
    private int backgroundKey;
    private int colorText;
    private int colorSecond;
    private boolean isDefault;
    /**
     * File name relative to assets/themes, opened by MethodUtils.getThemeBitmap for both the theme
     * grid and the keyboard's background.
     */
    private String background;
    /**
     * Drawable ids for the special keys; the keyboard hands them to setImageButton in the order
     * shift, delete, emoji, micro, enter, which differs from the order of these fields.
     */
    private int iconShift;
    private int iconEmoji;
    private int iconMicro;
    private int iconDelete;
    private int iconEnter;

    public ThemeCustom(int id, String name, int typeBackground, String pathBackground, int colorBackground,
                       int backgroundKey, int colorText, int colorSecond, boolean isDefault, String background,
                       int iconShift, int iconEmoji, int iconMicro, int iconDelete, int iconEnter) {
        this.id = id;
        this.name = name;
        this.typeBackground = typeBackground;
        this.pathBackground = pathBackground;
        this.colorBackground = colorBackground;
        this.backgroundKey = backgroundKey;
        this.colorText = colorText;
        this.colorSecond = colorSecond;
        this.isDefault = isDefault;
        this.background = background;
        this.iconShift = iconShift;
        this.iconEmoji = iconEmoji;
        this.iconMicro = iconMicro;
        this.iconDelete = iconDelete;
        this.iconEnter = iconEnter;
    }

    public int getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getBackground() {
        return background;
    }

    public int getBackgroundKey() {
        return backgroundKey;
    }

    public int getColorText() {
        return colorText;
    }

    public int getIconShift() {
        return iconShift;
    }

    public int getIconEmoji() {
        return iconEmoji;
    }

    public int getIconMicro() {
        return iconMicro;
    }

    public int getIconDelete() {
        return iconDelete;
    }

    public int getIconEnter() {
        return iconEnter;
    }
}
