/*
 * Turns an XML response stream into a map of parsed values. parse builds a DOM document and stores
 * it, along with the host and secondary host strings, in static fields, then reads each tag group
 * in turn. parseItems and parseVideoInfo read that stored document and add to the same static
 * result map, so they only work while parse is running. "[host]" and "[shost]" in URLs are
 * replaced by the values parsed from the response. On any exception the map as filled so far is
 * returned.
 */
package com.c101416193190.handler;

import com.c101416193190.model.ErrorInfo;
import com.c101416193190.model.Item;
import com.c101416193190.model.RpInfo;
import com.c101416193190.model.ShieldInfo;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.OnlineViewController;
import com.c101416193190.ui.PlayClickListener;
import com.moonvideo.util.MyUtility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ResponseParser {
	/**
	 * Both hosts are reassigned by each parse call before any URL is built; a missing tag gives an
	 * empty string, so the placeholder is simply removed, e.g. "[shost]/a.jpg" becomes "/a.jpg".
	 */
	private static String secondHost = "";
	private static String host = "";
	/**
	 * A new map is created at the start of each parse and returned to the caller; the helper
	 * methods add their entries to this shared field.
	 */
	private static HashMap result;
	/**
	 * Set only during parse; a successful parse clears it, an exception leaves it set.
	 */
	private static Document document;
	
	/**
	 * Keys appear as their tags do: qurl, errorMessage, shield, poster, nextPage and dv only when
	 * their tag exists, while items and VideoInfo are put (possibly as empty lists) whenever
	 * parsing gets that far.
	 */
	public static HashMap parse(InputStream in) {
		Element element;
		NodeList elements;
		Node node;
		String text;
		
		try {
			result = new HashMap();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//禁止解析外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				//解析器不支持该特性
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
			
			//建立[host]
			element = (Element) document.getElementsByTagName("host").item(0);
			// getFirstChild is read without a check, so an empty <host/> throws and parse returns
			// the still-empty map.
			host = element!=null ? element.getFirstChild().getNodeValue() : "";
			//建立[shost]
			element = (Element) document.getElementsByTagName("shost").item(0);
			secondHost = element!=null ? element.getFirstChild().getNodeValue() : "";
			
			// Only the first <qurl> counts; with host "h", the text "[host]/q" is stored as "h/q".
			element = (Element) document.getElementsByTagName("qurl").item(0);
			if(element != null) {
				node = element.getFirstChild();
				if(node != null) {
					text = node.getNodeValue();
					if(text != null) {
						text = text.replace("[host]", host);
						result.put("qurl", text);
					}
				}
			}
			//<rst>节点
			elements = document.getElementsByTagName("rst");
			// The first three <rst> elements, in document order, fill code, message and detail;
			// further ones are ignored and missing ones leave their field null.
			if(elements.getLength() > 0) {
				ErrorInfo errorInfo = new ErrorInfo();
				node = elements.item(0);
				// An empty <rst> leaves its field null.
				if(node != null && node.getFirstChild() != null) {
					errorInfo.code = node.getFirstChild().getNodeValue();
				}
				node = elements.item(1);
				if(node != null && node.getFirstChild() != null) {
					errorInfo.message = node.getFirstChild().getNodeValue();
				}
				node = elements.item(2);
				if(node != null && node.getFirstChild() != null) {
					errorInfo.detail = node.getFirstChild().getNodeValue();
				}
				result.put("errorMessage", errorInfo);
			}
			//<ki>节点
			element  = (Element) document.getElementsByTagName("ki").item(0);
			if(element != null) {
				ShieldInfo shieldInfo = new ShieldInfo();
				// With a single text child, first and last get the same text; a <ki> with no
				// children throws here.
				shieldInfo.first = element.getFirstChild().getNodeValue();
				shieldInfo.last = element.getLastChild().getNodeValue();				
				result.put("shield", shieldInfo);
			}
			//<mn>节点
			parseItems();
			//<cnt>节点(第一个)
			element = (Element) document.getElementsByTagName("cnt").item(0);
			if(element != null) {
				VideoInfo videoInfo = new VideoInfo();
				// Only the first <cnt> becomes the poster, which is why parseVideoInfo starts at
				// index 1.
				videoInfo.url = element.getAttribute("url").replace("[host]", host);
				String picUrl = element.getAttribute("pic").replace("[shost]", secondHost);
				String action = element.getAttribute("act");
				String type = element.getAttribute("ty");
				// getAttribute returns an empty string for a missing attribute, so pic2 is used
				// whenever pic is absent or empty.
				picUrl = (picUrl==null || "".equals(picUrl)) ? element.getAttribute("pic2").replace("[shost]", secondHost) : picUrl;
				// A missing act or ty is stored as the literal "未知", both here and in
				// parseVideoInfo.
				action = (action==null || action.length()==0) ? "未知" : action;
				type = (type==null || type.length()==0) ? "未知" : type;
				
				videoInfo.action = action; 
				videoInfo.type = type; 
				videoInfo.picUrl = picUrl;
				videoInfo.category = element.getAttribute("ctp");
				
				text = element.getAttribute("url");
				// fbf is the single character just after "&fbf=". For example, "a&fbf=3&x" gives
				// "3"; without one fbf stays null.
				int index = text.indexOf("&fbf=");
				if(index >= 0 && index + 6 <= text.length()) {
					videoInfo.fbf = text.substring(index+5, index+6);
				}
				//海报
				result.put("poster", videoInfo);
			}
			//所有视频信息
			parseVideoInfo();
			//<rp>节点
			element = (Element) document.getElementsByTagName("rp").item(0);
			// nextPage is added whenever an <rp> exists, even without nurl, because getAttribute
			// gives "" rather than null.
			text = element!=null ? element.getAttribute("nurl") : null;
			if(text != null) {
				RpInfo rpInfo = new RpInfo();
				rpInfo.nextUrl = text.replace("[host]", host);
				rpInfo.mode = element.getAttribute("m");
				rpInfo.pageNo = element.getAttribute("p");
				//<rp>
				result.put("nextPage", rpInfo);
			}
			//设备版本号
			int dv = MyUtility.getDeviceVersion();
			// dv is true only when the response's number is greater than the stored device
			// version, and only then is the new version saved; a non-numeric value throws and
			// parse returns the partial map.
			element  = (Element) document.getElementsByTagName("dv").item(0);
			if(element != null) {
				int dvTemp = Integer.parseInt(element.getFirstChild().getNodeValue());
				if(dvTemp > dv) {
					MyUtility.saveDeviceVersion(dvTemp);
					result.put("dv", true);
				} else {
					result.put("dv", false);
				}
			}

			//播放模式
			element = (Element) document.getElementsByTagName("dpt").item(0);
			if(element != null) {
				// The play mode goes straight into a static field of PlayClickListener, not into
				// the result map.
				PlayClickListener.mode = Integer.parseInt(element.getFirstChild().getNodeValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		document = null;
		return result;
	}
	
	/**
	 * Builds a VideoInfo for each <cnt> after the first; with three <cnt> elements, items 1 and 2
	 * are listed. Unlike the poster, the picture comes only from pic2 with no pic fallback, and
	 * name is read here but not for the poster.
	 */
	private static void parseVideoInfo() {
		NodeList elements = document.getElementsByTagName("cnt");
		final int PARSE_STEP = 1;
		
		int count = elements.getLength();
		Element element;
		List videoInfos = new ArrayList();
		
		for(int i=PARSE_STEP; i<count; i++) {
			VideoInfo videoInfo;
			element = (Element) elements.item(i);
			if(element != null) {
				videoInfo = new VideoInfo();
				videoInfo.name = element.getAttribute("name");
				videoInfo.category = element.getAttribute("ctp");
				String action = element.getAttribute("act");
				String type = element.getAttribute("ty");
				
				action = (action==null || action.length()==0) ? "未知" : action;
				type = (type==null || type.length()==0) ? "未知" : type;
				
				videoInfo.action = action; 
				videoInfo.type = type; 
				
				String url = element.getAttribute("url");
				int index = url.indexOf("&fbf=");
				if(index >= 0 && index + 6 <= url.length()) {
					videoInfo.fbf = url.substring(index+5, index+6);
				}
				
				videoInfo.picUrl = element.getAttribute("pic2").replace("[shost]", secondHost);
				videoInfo.url = element.getAttribute("url").replace("[host]", host);
				videoInfos.add(videoInfo);
			}
		}
		//视频列表
		result.put("VideoInfo", videoInfos);
	}
	
	/**
	 * Turns every <mn> element into an Item, with OnlineViewController as its class and position
	 * left at 0; the URL gets "[host]" replaced and then passes through MyUtility.buildFtUrl, so
	 * host must already be set, as parse does before calling this.
	 */
	private static void parseItems() {
		NodeList elements = document.getElementsByTagName("mn");
		
		if(elements != null) {
			int count = elements.getLength();
			List allItems = new ArrayList();
			Item item;
			Element element;
			for(int i=0; i<count; i++) {
				element = (Element) elements.item(i);
				if(element != null) {
					String url;
					item = new Item();
					item.mark = element.getAttribute("name");
					url = element.getAttribute("url");
					url = url.replace("[host]", host);
					url = MyUtility.buildFtUrl(url);
					item.url = url;
					item.clazz = OnlineViewController.class;
					allItems.add(item);
				}
			}
			
			result.put("items", allItems);
		}
	}
}
