/*
 * On a result, sets the default Locale from the stored index and has the settings fragment refetch
 * locale and timezone data; on an error it only dismisses progress. Both callbacks cast target to
 * the fragment, which only the two-argument constructor stores. The type field tells toString
 * whether target is a formatted label (1) or not (0).
 */
package app.di;

import callbacks.ResultCallback;

import java.io.Serializable;
import java.util.Locale;

public final class LanguageChangeListener implements ResultCallback {
   public final int type;
   public Object target;
   public int localeIndex;

   public LanguageChangeListener() {
      this.type = 1;
   }

   public LanguageChangeListener(AccountSettingsFragment self, int localeIndex) {
      this.type = 0;
      this.target = self;
      this.localeIndex = localeIndex;
   }

   @Override
   public void onResult(Serializable response) {
      Locale newLocale;
      int localeIndex = this.localeIndex;
      // Index 0 gives en_US, 1 es_US, 2 fr_CA; any other value, such as 3 or -1, falls back to
      // en_US.
      if (localeIndex == 0) newLocale = new Locale("en", "US");
      else if (localeIndex == 1) newLocale = new Locale("es", "US");
      else if (localeIndex == 2) newLocale = new Locale("fr", "CA");
      else newLocale = new Locale("en", "US");
      Locale.setDefault(newLocale);
      ((AccountSettingsFragment) this.target).fetchLocaleThenTimezones();
   }

   @Override
   public void onError(String message) {
      ((AccountSettingsFragment) this.target).dismissProgress(100, true);
   }

   /**
    * The type field is set to 1 whatever is passed, and the passed number is kept in localeIndex
    * for toString: 3 with "%s-x" and "a" prints "3: a-x".
    */
   public LanguageChangeListener(int type, String format, Object[] objects) {
      this.type = 1;
      this.target = String.format(format, objects);
      this.localeIndex = type;
   }

   @Override
   public String toString() {
      switch(this.type) {
         case 1:
            String localeName = (String) this.target;
            return this.localeIndex + ": " + localeName;
         default:
            return super.toString();
      }
   }
}
