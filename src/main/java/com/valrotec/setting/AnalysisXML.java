/*
 * Helpers that pull text values out of XML replies from the server. The two static methods stream
 * through the reply with a pull parser and match tags anywhere in the document. The three instance
 * methods build a DOM tree and look only at the children of ret elements directly under the root.
 * Several variants split each value on @ and keep one part chosen by index. Exceptions raised
 * while parsing are caught inside each method and turned into null or an empty string, so callers
 * test the result instead of catching errors.
 */
package com.valrotec.setting;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * AnalysisXML 用于解析服务器返回的xml数据
 */
public class AnalysisXML {

	/**
	 * 解析xml方法
	 * @param response 服务器端返回的xml
	 * @param nodename 由上查找的节点 “<>”字符之间的数据
	 * @return nodename节点对应的数据，否则是null
	 */
	public static String parseResponseXML(String response, String nodename) {
		try {
			// Every ampersand is escaped so that bare & characters in server text do not stop the
			// parser; an entity already present, such as &lt;, then comes back as the literal text
			// &lt;.
			response = response.replace("&", "&amp;");
			ByteArrayInputStream inStream = new ByteArrayInputStream(response
					.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// This is an exact name match. The first such tag wins, and nextText returns
					// its text content, so later tags with the same name are ignored.
					if (nodename.equals(parser.getName())) {
						return parser.nextText();
					}
					break;
				}
			}
			// This return is reached when no tag in the document has the given name.
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 解析xml方法，获取名称包含nodename的节点的值
	 * @param response  服务器端的数据
	 * @param nodename 由上查找的节点 “<>”字符之间的数据
	 * @param choose 以@分开后取第几位，有四位时再接上@和第四位
	 * @param split 等于true时按@拆分取值，等于false时直接取节点的值
	 * @return 节点值的列表，出错时是null
	 */
	public static List<String> parseResponseXML(String response, String nodename, int choose, boolean split) {
		try {
			
			 // Unlike the single-value overload, ampersands are not escaped here, so a bare &
			 // makes the parser throw and the method return null.
			 ByteArrayInputStream inStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
			 
			 XmlPullParser parser = Xml.newPullParser();
					parser.setInput(inStream, "UTF-8");
					int eventType = parser.getEventType();
					String paramXml = null;
					List<String> resultsXml = new ArrayList<String>();
					
					while(eventType != XmlPullParser.END_DOCUMENT){
						
						switch(eventType) {
						
						case XmlPullParser.START_DOCUMENT:
							
							break;
							
						case XmlPullParser.START_TAG:
							// This is a substring match on the tag name, so nodename url also
							// collects url1, url2 and so on, in document order.
							if (parser.getName().contains(nodename)) {
								
								paramXml = parser.nextText();
								String[] dialPreArr;
								// Tags with empty text add nothing to the list.
								if (paramXml!=null && paramXml.length()>0) {
									if (split) {
										Log.i("AnalysisXML", "dial = "+paramXml);
										dialPreArr = paramXml.split("@");
										paramXml = "";
										// This keeps the part at index choose and, when there are
										// exactly four parts, appends @ and the fourth. For
										// example, a@b@c@d with choose 1 gives b@d, while a@b with
										// choose 2 gives an empty string that is still added.
										if (dialPreArr.length>choose) {
											paramXml = dialPreArr[choose];
											if (dialPreArr.length==4) {
												paramXml = paramXml + "@"+ dialPreArr[3];
											}
										}
										resultsXml.add(paramXml);
										
									}else {
										
										Log.i("AnalysisXML", "call = "+paramXml);
										
										resultsXml.add(paramXml);
										
									}
									
								}
								
							}
							break;
							
						default:
							
							
						}
						eventType = parser.next();
					}
					// An empty list means that no matching tag had text.
					return resultsXml;
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取ret节点下名称包含url的节点的值，以@分开后取第choose位
	 * @param response 服务器端的数据
	 * @param choose 以@分开后取第几位
	 * @return 值的列表，否则是null
	 */
public List<String> paramDialBoardXml(String response, int choose) {
		
		// This reads the children of the first ret element under the root whose names contain url,
		// splits each value on @ and keeps part choose. The list is returned after that first ret,
		// and null comes back if no ret exists or parsing fails.
		response = response.replace("&", "&amp;");
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
			Element element = document.getDocumentElement();
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element2 = (Element) node;
				if (!"ret".equals(element2.getNodeName())) {
					continue;
				}
				// nl is reused for the ret children; the outer loop does not continue afterwards
				// because this branch always returns.
				nl = element2.getChildNodes();
				String preStr = null;
				List<String> resultStrings = new ArrayList<String>();
				for (int i1 = 0; i1 < nl.getLength(); i1++) {
					if (nl.item(i1).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					element2 = (Element) nl.item(i1);
					String EleName = element2.getNodeName();
					if (!EleName.contains("url")) {
						continue;
					}
					
					// An element with no child node makes getFirstChild null, and the resulting
					// exception sends the method to its null return.
					preStr = element2.getFirstChild().getNodeValue();
					if (preStr!=null&&preStr.length()>0) {
						Log.i("AnalysisXML", "dial = "+preStr);
						String[] dialPreArr = preStr.split("@");
						preStr = "";
						if (dialPreArr.length>choose) {
							preStr = dialPreArr[choose];
						}
						// The four-part suffix is applied outside the length check, so with four
						// parts and choose 4 or more the result is just @ plus the fourth part.
						if (dialPreArr.length==4) {
							preStr = preStr + "@"+ dialPreArr[3];
						}
						resultStrings.add(preStr);
					}
					
					
				}
				return resultStrings;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取ret节点下nodeName节点的值
	 * @param response 服务器端的数据
	 * @param nodeName 节点名称
	 * @return 节点的值，否则是空字符串
	 */
public String paramXml(String response,String nodeName) {
		
		// This returns the text of the first child named exactly nodeName under a ret element,
		// searching later ret siblings when an earlier ret lacks it. A missing node or a parse
		// failure gives the empty string, never null.
		response = response.replace("&", "&amp;");
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
			Element element = document.getDocumentElement();
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element2 = (Element) node;
				if (!"ret".equals(element2.getNodeName())) {
					continue;
				}
				NodeList children = element2.getChildNodes();
				String nodeValue = "";
				for (int i1 = 0; i1 < children.getLength(); i1++) {
					if (children.item(i1).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					element2 = (Element) children.item(i1);
					String EleName = element2.getNodeName();
					if (!nodeName.equals(EleName)) {
						continue;
					}
					nodeValue = element2.getFirstChild().getNodeValue();
					// A first child that carries no value, such as a nested element, also maps to
					// the empty string.
					if (nodeValue == null) {
						nodeValue = "";
					}
					return nodeValue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
/**
 * This works like paramDialBoardXml but keeps each url value whole, without splitting, and skips
 * empty ones. It returns null when no ret element exists or parsing fails.
 */
public List<String> paramUrlsXml(String response){
	
	response = response.replace("&", "&amp;");
	DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	try {
		DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
		Document document = documentBuilder.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
		Element element = document.getDocumentElement();
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element2 = (Element) node;
			if (!"ret".equals(element2.getNodeName())) {
				continue;
			}
			nl = element2.getChildNodes();
			String result;
			List<String> resultStrings = new ArrayList<String>();
			for (int i1 = 0; i1 < nl.getLength(); i1++) {
				if (nl.item(i1).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				element2 = (Element) nl.item(i1);
				String EleName = element2.getNodeName();
				if (!EleName.contains("url")) {
					continue;
				}
				result = element2.getFirstChild().getNodeValue();
				if (result!=null&&result.length()>0) {
					Log.i("AnalysisXML", "paramUrlsXml = "+result);
					resultStrings.add(result);
				}
			}
			return resultStrings;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
		
	
}
}
