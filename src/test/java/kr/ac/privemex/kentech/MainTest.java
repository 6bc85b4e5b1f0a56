package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainTest extends AppTestBase {

	@Test
	public void startShowsTheLibraryMenuFromTheServer() throws Exception {
		Main main = startMain(null, null);
		List<String> shown = new ArrayList<String>();
		texts(main.getWindow().getDecorView(), shown);
		System.out.println(shown);
		assertTrue(shown.contains("열람실 좌석"));
		assertEquals("12월 24일은 도서관 휴관일입니다.", dialogTitle());
	}
}
