/*
 * Checks the config and general-data parsers on the served config file and on small inline JSON.
 * It covers the order of wallets and deposit types as served, the TTL turned into an absolute
 * expiry time, and null results for incomplete input or input that is not JSON.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellebex.net.config.AppConfigDataObject;
import com.ellebex.net.config.ConfigParser;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.parser.GeneralDataParser;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ParsersTest extends AppTestBase
{
	@Test
	public void configKeepsServerOrderAndExpiresAfterItsTtl() throws Exception
	{
		long now = System.currentTimeMillis();
		AppConfigDataObject config = ConfigParser.parseAppConfigData(new String(Files.readAllBytes(new File(data, "config.json").toPath())));
		assertEquals(Arrays.asList("unionPay", "skrill"), Arrays.asList(config.wallets.keySet().toArray()));
		assertEquals(Arrays.asList("wire", "creditCard", "cashU"), config.depositTypes);
		assertEquals("Deutsch", config.localizationsLanguages.get("de"));
		// The bounds read the clock before and after parsing, so the expiry must equal the parse
		// time plus 86400000 ms.
		assertTrue(config.expiryTTL >= now + 86400000L && config.expiryTTL <= System.currentTimeMillis() + 86400000L);
		assertNull(config.gcmProjectNumber);
		// A config that lacks the other keys gives null, and so does text that is not JSON.
		assertNull(ConfigParser.parseAppConfigData("{\"automaticLogin\": true}"));
		assertNull(ConfigParser.parseAppConfigData("<html>"));
	}

	@Test
	public void languageAndVisitorDataParseOrGiveNull() throws Exception
	{
		LanguageObj language = GeneralDataParser.parseLanguage("{\"ttl\": 60, \"dictionary\": {\"retry\": \"Nochmal\"}}", "de");
		assertEquals("Nochmal", language.getStringValue("retry"));
		assertEquals("de", language.getLanguageLocale());
		// A ttl of 60 becomes an expiry at most 60000 ms ahead, so the value is read as seconds.
		assertTrue(language.getTTL() > System.currentTimeMillis() && language.getTTL() <= System.currentTimeMillis() + 60000);
		assertTrue(GeneralDataParser.parseLanguage("{\"ttl\": 60, \"dictionary\": {}}", "de").isDictionaryEmpty());
		// A language without a ttl is rejected with null.
		assertNull(GeneralDataParser.parseLanguage("{\"dictionary\": {}}", "de"));
		assertEquals("fr", GeneralDataParser.parseVisitorData("{\"regionLanguage\": \"fr\", \"ttl\": 5}").getRegionLanguage());
		// A JSON array instead of an object yields null.
		assertNull(GeneralDataParser.parseVisitorData("[]"));
	}
}
