package com.fenvetro.dxchartpro.base;

/**
 * Localization keys for colour settings (bundle "color_settings"); none is used yet.
 */
public enum ColorSettingsMessageBundle {
}
