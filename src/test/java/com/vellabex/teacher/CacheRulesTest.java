/*
 * Tests ACache storing strings and objects with lifetimes in seconds, and the phone-number rule.
 * Entries live as files in the "ACache" folder under the app cache directory, so the expiry test
 * counts files there.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.UserUtil;

import org.junit.Test;

import java.io.File;

/** 规则：带有效期的缓存(ACache)、手机号校验 */
public class CacheRulesTest extends AppTest {

	@Test
	public void cacheReadsBackBothKinds() {
		UserInfo user = new UserInfo();
		user.setId("1001");
		user.setDeptId("1");
		ACache.get(app).put("username", TEACHER, 60);
		ACache.get(app).put("myuserinfo", user, 60);
		// 另取一个实例读：内容在文件里
		ACache cache = ACache.get(app);
		assertEquals(TEACHER, cache.getAsString("username"));
		UserInfo back = (UserInfo) cache.getAsObject("myuserinfo");
		assertEquals("1001", back.getId());
		assertEquals("1", back.getDeptId());
		// An object entry read as a string gives null, so the two kinds are not interchangeable.
		assertNull(cache.getAsString("myuserinfo"));
		assertNull(cache.getAsString("password"));
	}

	@Test
	public void expiredEntryIsNullAndDeleted() throws Exception {
		File dir = new File(app.getCacheDir(), "ACache");
		ACache cache = ACache.get(app);
		// Lifetime of 1 second. After a 1.1 s sleep the read returns null and deletes the file,
		// leaving the folder empty.
		cache.put("password", PASSWORD, 1);
		assertEquals(PASSWORD, cache.getAsString("password"));
		assertEquals(1, dir.list().length);
		Thread.sleep(1100);
		assertNull(cache.getAsString("password"));
		assertEquals(0, dir.list().length);
	}

	@Test
	public void removeAndClear() {
		ACache cache = ACache.get(app);
		cache.put("username", TEACHER, 60);
		cache.put("password", PASSWORD, 60);
		cache.put("myuserinfo", new UserInfo(), 60);
		// remove reports true for an entry that existed.
		assertTrue(cache.remove("password"));
		assertNull(cache.getAsString("password"));
		assertEquals(TEACHER, cache.getAsString("username"));
		cache.clear();
		assertNull(cache.getAsString("username"));
		assertNull(cache.getAsObject("myuserinfo"));
	}

	@Test
	public void phoneNumbers() {
		assertTrue(UserUtil.isPhoneNumber(TEACHER));
		assertTrue(UserUtil.isPhoneNumber("19912345678"));
		// Covers null, empty, 10 and 12 digits, second digit 2, a leading 2, and a trailing
		// letter.
		for (String bad : new String[] { null, "", "1380013800", "138001380001", "12800138000", "23800138000", "1380013800a" }) {
			assertFalse(bad, UserUtil.isPhoneNumber(bad));
		}
	}
}
