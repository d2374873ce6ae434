package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sysafen.util.MD5Util;

import org.junit.Test;

public class MD5UtilTest {

	@Test
	public void tokensAreLowercaseHexMd5OfTheirParts() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.getMD5Str(""));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5Str("123456"));
		// a token as the screens make it: md5(uid + md5(password) + salt + timestamp)
		String token = MD5Util.getMD5Str("13800000000" + MD5Util.getMD5Str("123456") + "salt" + "20261217120000");
		assertTrue(token, token.matches("[0-9a-f]{32}"));
		// leading zero bytes keep their two digits
		assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Util.getMD5Str("a"));
	}
}
