/*
 * Writes a version XML file to a temporary file, reads it back through
 * XmlTool.GetRemoteVersionInfo as a file URL, and checks each VersionVO field.
 */
package gov.velnevia.app.tool;

import static org.junit.Assert.assertEquals;

import gov.velnevia.app.vo.VersionVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class XmlToolTest {
	@Test
	public void versionFileFillsAllFieldsAndSkipsUnknownElements() throws Exception {
		File file = File.createTempFile("version", ".xml");
		// The file is removed when the JVM exits.
		file.deleteOnExit();
		// The channel element has no VersionVO field, so the parse must skip it without disturbing
		// the elements after it.
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version>\n"
				+ "\t<bbh>1.2.0</bbh>\n\t<info>修复定位</info>\n\t<url>https://velnevia.gov/app.apk</url>\n"
				+ "\t<channel>beta</channel>\n\t<upDate>2026-12-01</upDate>\n\t<checkMd5>9e107d9d372bb6826bd81d3542a419d6</checkMd5>\n"
				+ "</version>\n").getBytes(StandardCharsets.UTF_8));

		// The method takes a URL string, so the temporary file is passed as a file URL.
		VersionVO version = XmlTool.GetRemoteVersionInfo(file.toURI().toURL().toString());
		assertEquals("1.2.0", version.getBbh());
		assertEquals("修复定位", version.getInfo());
		assertEquals("https://velnevia.gov/app.apk", version.getUrl());
		assertEquals("2026-12-01", version.getUpDate());
		assertEquals("9e107d9d372bb6826bd81d3542a419d6", version.getCheckMd5());
	}
}
