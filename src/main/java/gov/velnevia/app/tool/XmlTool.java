/*
 * Downloads an XML document from a URL, parses it with DOM and copies the text of known root-level
 * elements into a VersionVO. The entity resolver replaces every external entity with empty input,
 * so DTDs or entities referenced by the document are never fetched. Network and parse errors
 * propagate to the caller as the declared exceptions.
 */
package gov.velnevia.app.tool;

import gov.velnevia.app.vo.VersionVO;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlTool {
	public static VersionVO GetRemoteVersionInfo(String remotePath)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbd = dbf.newDocumentBuilder();
		// 不加载外部实体
		dbd.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every resolved entity yields empty content; for example, a DOCTYPE pointing at a
				// remote DTD parses as if that DTD were empty.
				return new InputSource(new StringReader(""));
			}
		});
		URL url = new URL(remotePath);
		// Opens the connection and reads it on the calling thread.
		Document doc = dbd.parse(url.openStream());
		Element element = doc.getDocumentElement();
		// Only direct children of the root are read. Names match case-sensitively and unknown
		// elements are ignored. A repeated element overwrites the earlier value, and a missing one
		// leaves its VersionVO field unset.
		NodeList childNodes = element.getChildNodes();
		VersionVO versionVO = new VersionVO();
		for (int i = 0; i < childNodes.getLength(); i++) {
			// 跳过文本节点
			if (!"#text".equals(childNodes.item(i).getNodeName())) {
				// 解析版本号bbh
				if ("bbh".equals(childNodes.item(i).getNodeName())) {
					// getTextContent joins all descendant text without trimming, e.g. <bbh> 1.2
					// </bbh> yields " 1.2 ".
					versionVO.setBbh(childNodes.item(i).getTextContent());
					continue;
				}
				// 解析info参数
				if ("info".equals(childNodes.item(i).getNodeName())) {
					versionVO.setInfo(childNodes.item(i).getTextContent());
					continue;
				}
				// 解析下载地址url参数
				if ("url".equals(childNodes.item(i).getNodeName())) {
					versionVO.setUrl(childNodes.item(i).getTextContent());
					continue;
				}
				// 解析更新时间upDate
				if ("upDate".equals(childNodes.item(i).getNodeName())) {
					versionVO.setUpDate(childNodes.item(i).getTextContent());
					continue;
				}
				// 解析校验值checkMd5
				if ("checkMd5".equals(childNodes.item(i).getNodeName())) {
					versionVO.setCheckMd5(childNodes.item(i).getTextContent());
					continue;
				}
			}
		}
		return versionVO;
	}
}
