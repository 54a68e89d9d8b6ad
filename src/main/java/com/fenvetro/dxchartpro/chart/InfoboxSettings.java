/*
 * Mutable holder for infobox appearance: background and text colors for the main, disabled,
 * selector, link and link-hover states, a widget font, an icon font, and the open and close icon
 * strings. Each field starts as null and changes only through its setter. No defaults or checks
 * are applied, so code that reads these values has to handle ones that were never set.
 */
package com.fenvetro.dxchartpro.chart;

import java.awt.Color;
import java.awt.Font;

public class InfoboxSettings {
    /**
     * Every color, font and icon field stays null until its setter is called, and a setter also
     * accepts null.
     */
    private Color bgColor;
    private Color mainTextColor;
    private Color disabledTextColor;
    private Color selectorTextColor;

    /**
     * Link colors are kept apart from the main text color so links can change on hover.
     */
    private Color linkTextColor;
    private Color linkHoverTextColor;

    private Font widgetFont;
    private Font iconFont;

    private String openIcon;
    private String closeIcon;

    public String getOpenIcon() {
        return openIcon;
    }

    public void setOpenIcon(String openIcon) {
        this.openIcon = openIcon;
    }

    public String getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(String closeIcon) {
        this.closeIcon = closeIcon;
    }

    public Font getIconFont() {
        return iconFont;
    }

    public void setIconFont(Font iconFont) {
        this.iconFont = iconFont;
    }

    public Color getLinkTextColor() {
        return linkTextColor;
    }

    public void setLinkTextColor(Color linkTextColor) {
        this.linkTextColor = linkTextColor;
    }

    public Color getLinkHoverTextColor() {
        return linkHoverTextColor;
    }

    public void setLinkHoverTextColor(Color linkHoverTextColor) {
        this.linkHoverTextColor = linkHoverTextColor;
    }

    public Font getWidgetFont() {
        return widgetFont;
    }

    public void setWidgetFont(Font widgetFont) {
        this.widgetFont = widgetFont;
    }

    public Color getMainTextColor() {
        return mainTextColor;
    }

    public void setMainTextColor(Color mainTextColor) {
        this.mainTextColor = mainTextColor;
    }

    public Color getDisabledTextColor() {
        return disabledTextColor;
    }

    public void setDisabledTextColor(Color disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
    }

    public Color getSelectorTextColor() {
        return selectorTextColor;
    }

    public void setSelectorTextColor(Color selectorTextColor) {
        this.selectorTextColor = selectorTextColor;
    }

    public Color getBgColor() {
        return bgColor;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }
}
