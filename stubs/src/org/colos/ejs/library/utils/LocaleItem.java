// Stand-in for the EJS library's locale item: "_default_" or the name of one of Java's locales.
package org.colos.ejs.library.utils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocaleItem {
  private static final LocaleItem DEFAULT_ITEM = new LocaleItem(null);
  private static final Map<String, LocaleItem> items = new ConcurrentHashMap<String, LocaleItem>();
  private final Locale locale;

  private LocaleItem(Locale locale) { this.locale = locale; }

  /** The same item each time for a name; null for a name that is no available locale. */
  public static LocaleItem getLocaleItem(String name) {
    if ("_default_".equals(name)) return DEFAULT_ITEM;
    for (Locale locale : Locale.getAvailableLocales()) {
      if (locale.toString().equals(name)) return items.computeIfAbsent(name, key -> new LocaleItem(locale));
    }
    return null;
  }

  public boolean isDefaultItem() { return locale == null; }
}
