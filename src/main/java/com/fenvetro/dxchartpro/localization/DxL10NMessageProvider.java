/*
 * Wraps one MessageConveyor and forwards each getMessage call to it. The String constructor builds
 * a single conveyor whose locale list puts the caller's language first. The other constructor
 * wraps three conveyors in a CompositeMessageConveyor, in this order: an internal one over the
 * supported locales, the caller's external one, and a TrivialMessageConveyor. Both constructors
 * pass the overrides from DxL10NConfiguration.
 */
package com.fenvetro.dxchartpro.localization;

import com.fenvetro.localization.api.CompositeMessageConveyor;
import com.fenvetro.localization.api.MessageConveyor;
import com.fenvetro.localization.api.MessageConveyorBuilder;
import com.fenvetro.localization.api.TrivialMessageConveyor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DxL10NMessageProvider implements MessageProvider {

    private MessageConveyor messageConveyor;

    public DxL10NMessageProvider(String preferredLanguage) {
        List<Locale> locales = buildLocaleList(preferredLanguage);

        messageConveyor = new MessageConveyorBuilder()
            .setLocales(locales)
            .setOverrides(DxL10NConfiguration.getOverrides())
            .createMessageConveyor();
    }

    public DxL10NMessageProvider(MessageConveyor external) {
        MessageConveyor internal = new MessageConveyorBuilder()
            .setLocales(getSupportedLocales())
            .setOverrides(DxL10NConfiguration.getOverrides())
            .setNonNull(false)
            .createMessageConveyor();

        List<MessageConveyor> conveyors = Arrays.asList(internal, external, new TrivialMessageConveyor());

        messageConveyor = new CompositeMessageConveyor(conveyors);
    }

    public static List<Locale> getSupportedLocales() {
        return DxL10NConfiguration.getSupportedLocales();
    }

    /**
     * Puts the first supported locale whose language equals preferredLanguage first, followed by
     * the remaining supported locales in their listed order. When nothing matches, a locale parsed
     * from preferredLanguage, with underscores turned into hyphens, goes first. Examples: "ja"
     * gives [ja, en], "pt_BR" gives [pt_BR, en, ja], and "ja_JP" does not equal "ja", so it gives
     * [ja_JP, en, ja].
     */
    private static List<Locale> buildLocaleList(String preferredLanguage) {
        Collection<Locale> preferredList = new ArrayList<>();
        Collection<Locale> fallbackList = new ArrayList<>();

        for (Locale currentLocale : getSupportedLocales()) {
            // The isEmpty check admits only one match, so any later locale with the same language
            // falls through to the fallbacks.
            if (preferredLanguage.equals(currentLocale.getLanguage()) && preferredList.isEmpty()) {
                preferredList.add(currentLocale);
            } else {
                fallbackList.add(currentLocale);
            }
        }

        if (preferredList.isEmpty()) {
            Locale preferredLocale = Locale.forLanguageTag(preferredLanguage.replace("_", "-"));

            if (preferredLanguage != null) {
                preferredList.add(preferredLocale);
            }
        }

        List<Locale> result = new ArrayList<>();
        result.addAll(preferredList);
        result.addAll(fallbackList);

        return result;
    }

    @Override
    public String getMessage(Enum obj) {
        return messageConveyor.getMessage(obj);
    }

    @Override
    public String getMessage(Enum obj, Object... args) {
        return messageConveyor.getMessage(obj, args);
    }
}
