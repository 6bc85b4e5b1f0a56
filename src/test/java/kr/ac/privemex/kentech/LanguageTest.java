/*
 * Checks that choosing English in the language screen opened from Main's side menu brings Main
 * back with English texts, starting from Korean.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class LanguageTest extends AppTestBase {

	@Test
	public void englishChosenReopensMainInEnglish() {
		Main main = startMain(null, null);
		assertEquals("한국어", text(main, R.id.txtLanguageType));
		main.findViewById(R.id.selectLanguageLayout).performClick();
		ClickerLanguage language = (ClickerLanguage) open(main);
		// The check mark beside Korean shows which language is in use before the switch.
		assertEquals(View.VISIBLE, language.findViewById(R.id.check_kr).getVisibility());

		language.findViewById(R.id.englishLayout).performClick();
		Main english = (Main) open(language);
		assertEquals("English", text(english, R.id.txtLanguageType));
		assertEquals("Please log in.", text(english, R.id.loginText));
		assertEquals("Version 2023.11.24", text(english, R.id.txtVerNow));
	}
}
