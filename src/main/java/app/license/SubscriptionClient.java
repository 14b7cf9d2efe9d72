/*
 * Talks to a subscription web service over XML: it signs outgoing URLs or bodies with the
 * configured client id and key, sends GET or PUT requests, and for reads checks the status and a
 * nonce-based response signature before parsing the XML into product, pricing-plan and store
 * objects. Every public call first replaces the shared request field through createRequest. The
 * nonce helper then adds its header to that same request, so it must run after the request is
 * created and before the response is fetched. Parsers walk child elements by name, ignore unknown
 * ones, and dispose any iterator that is Disposable.
 */
package app.license;

import xpath.expr.ElementNode;
import xpath.expr.TableDirectory;
import xpath.expr.XmlDocumentImpl;
import xpath.expr.XmlNode;
import app.http.codec.HttpWebResponse;
import app.http.codec.NegotiationRequest;
import app.http.codec.SchemeHandlerRegistry;
import app.array2.DateTime;
import app.array2.Disposable;
import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import app.encoding.Base64Codec;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.file.ByteStream;
import app.file.LineReader;
import app.file.StreamWriter;
import app.font.encode.UrlSafeBase64;
import app.arrays.TypeUtil;

import java.util.Arrays;
import java.util.Iterator;

final class SubscriptionClient {
	/**
	 * The request currently being built; each public call overwrites it, and generateNonce writes
	 * its header into it.
	 */
	private NegotiationRequest request;
	private ApiConfig credentials;

	public SubscriptionClient(ApiConfig credentials) {
		this.credentials = credentials;
	}

	/**
	 * Accepts only 200 and 201; any other status throws ApiException carrying the status and the
	 * full response body, so callers read the body first.
	 */
	private static void checkStatus(HttpWebResponse response, String body) {
		if (response.getStatusCode() != 200 && response.getStatusCode() != 201) {
			throw new ApiException(response.getStatusCode(), body);
		}
	}

	// Sends a nonce header built from the current time and a new GUID.
	private Object[] generateNonce() {
		// Returns {nonce, parts}: parts[0] is the current time as MMddyyhhmm on a 12-hour clock
		// and parts[1] is the GUID, joined by a comma, so a time t and GUID g give "t,g"; the
		// caller keeps both to check the response.
		GuidFormatter guid = GuidFormatter.newGuid();
		String[] parts = { DateTime.getNow().toString("MMddyyhhmm"),
				guid.toString() };
		String nonce = StringUtils2.join(",", parts);
		request.getHeaders().add("nonce", nonce);
		return new Object[] { nonce, parts };
	}

	// Checks that the server echoed the nonce and signed the body with the client key.
	private void verifyResponseSignature(HttpWebResponse response,
			String nonce, String[] parts, String body) {
		// The response must echo exactly the nonce that was sent; a missing or different header
		// fails with 401.
		String responseNonce = response.getHeader("nonce");
		if (responseNonce == null || !responseNonce.equals(nonce)) {
			throw new ApiException(401, "not allowed");
		}
		String responseSignature = response.getHeader("signature");
		if (responseSignature == null) {
			throw new ApiException(401, "not allowed");
		}
		byte[] bytes = TextCodec.getInstance().getBytes(body);
		if (bytes == null) {
			throw new ApiException(401, "not allowed");
		}
		for (String part : parts) {
			if (!StringUtils2.isNullOrEmpty(part)) {
				byte[] partBytes = TextCodec.getInstance().getBytes(part);
				int newLen = bytes.length + partBytes.length;
				byte[] newArray = Arrays.copyOf(bytes, newLen);
				System.arraycopy(partBytes, 0, newArray, 0, partBytes.length);
				bytes = newArray;
			}
		}

		String expectedSignature;
		// The expected signature is computed from the app key and the prepared bytes only when
		// both the id and the key are set.
		if (!StringUtils2.isNullOrEmpty(credentials.getAppSid())
				&& !StringUtils2.isNullOrEmpty(credentials.getAppKey())) {
			String key = credentials.getAppKey();
			expectedSignature = UrlSafeBase64.encode(
					new Base64Codec().getBytes(key), bytes);
		} else {
			expectedSignature = StringUtils2.EMPTY;
		}
		if (!expectedSignature.equals(responseSignature)) {
			throw new ApiException(401, "not allowed");
		}
	}

	private String signUrl(String url) {
		if (!StringUtils2.isNullOrEmpty(credentials.getAppSid())
				&& !StringUtils2.isNullOrEmpty(credentials.getAppKey())) {
			String sid = credentials.getAppSid();
			String key = credentials.getAppKey();

			int queryStart = StringUtils2.indexOfChar(url, '?');
			url = StringUtils2.concat(
					url,
					StringUtils2.formatInvariant("{0}{1}={2}",
							queryStart != -1 ? '&' : '?', "clientkey", sid));
			url = StringUtils2.concatStrings(url, StringUtils2.formatInvariant(
					"&{0}={1}", "signature", ApiConfig.sign(url, key)));
		}
		return url;
	}

	/**
	 * Reads Id and ProductId as longs and turns each child of ProductItemsList into a PaletteItem
	 * holding its Id and Name; other elements, including the product Name, do not affect the
	 * result.
	 */
	private static SubscriptionProduct parseProduct(XmlNode node) {
		SubscriptionProduct product = new SubscriptionProduct();

		Iterator<XmlNode> nodeIter = node.getChildNodes().nodeIterator();
		try {
			while (nodeIter.hasNext()) {
				XmlNode child = nodeIter.next();
				if ("Id".equals(child.getName())) {
					product.setId(TableDirectory.parseLong(child.getInnerText()));
				} else if ("Name".equals(child.getName())) {
					child.getInnerText();
				} else if ("ProductId".equals(child.getName())) {
					product.setProductId(TableDirectory.parseLong(child.getInnerText()));
				} else if ("ProductItemsList".equals(child.getName())) {
					Iterator<XmlNode> itemIter = child.getChildNodes().nodeIterator();
					try {
						while (itemIter.hasNext()) {
							XmlNode itemNode = itemIter.next();
							PaletteItem item = new PaletteItem();
							// The item joins the list before its fields are read, so it is present
							// even if it has no Id or Name child.
							product.getItems().add(item);

							Iterator<XmlNode> fieldIter = itemNode.getChildNodes()
									.nodeIterator();
							try {
								while (fieldIter.hasNext()) {
									XmlNode field = fieldIter.next();
									if ("Id".equals(field.getName())) {
										item.setId(TableDirectory
												.parseLong(field.getInnerText()));
									} else if ("Name".equals(field.getName())) {
										item.setName(field.getInnerText());
									}
								}
							} finally {
								// Iterators are disposed only when they implement Disposable; the
								// finally blocks run even if parsing throws.
								if (TypeUtil.isInstanceOf(fieldIter, Disposable.class)) {
									((Disposable) fieldIter).dispose();
								}
							}
						}
					} finally {
						if (TypeUtil.isInstanceOf(itemIter, Disposable.class)) {
							((Disposable) itemIter).dispose();
						}
					}
				}
			}
		} finally {
			if (TypeUtil.isInstanceOf(nodeIter, Disposable.class)) {
				((Disposable) nodeIter).dispose();
			}
		}
		return product;
	}

	private NegotiationRequest createRequest(String url) {
		NegotiationRequest req = (NegotiationRequest) SchemeHandlerRegistry
				.forUriString(url);
		// The timeout value is 60 * 1000 * 60 = 3,600,000.
		req.setTimeout(60 * 1000 * 60);
		req.setContentType("application/xml");
		req.setAccept("application/xml");
		req.setUserAgent(MeteredProduct.meteredName());
		return req;
	}

	/**
	 * Builds a ClientSession from one plan element: each child of SubscriptionPricingPlans becomes
	 * a ResultHolder whose result is the product parsed from its ProductPricingPlan, while the
	 * top-level Id goes to setExpiry and FilteredStatus goes to setAppId.
	 */
	private ClientSession parsePricingPlan(XmlNode node) {
		ClientSession sub = new ClientSession();
		Iterator<XmlNode> iter = node.getChildNodes().nodeIterator();
		try {
			while (iter.hasNext()) {
				XmlNode child = iter.next();
				if ("SubscriptionPricingPlans".equals(child.getName())) {
					Iterator<XmlNode> planIter = child.getChildNodes().nodeIterator();
					try {
						while (planIter.hasNext()) {
							XmlNode planNode = planIter.next();
							ResultHolder planItem = new ResultHolder();
							sub.getResults().add(planItem);

							Iterator<XmlNode> itemIter = planNode.getChildNodes()
									.nodeIterator();
							try {
								while (itemIter.hasNext()) {
									XmlNode field = itemIter.next();
									if ("Id".equals(field.getName())) {
										TableDirectory.parseLong(field
												.getInnerText());
									} else if ("ProductPricingPlan"
											.equals(field.getName())) {
										planItem.setResult(parseProduct(field));
									}
								}
							} finally {
								if (TypeUtil.isInstanceOf(itemIter, Disposable.class)) {
									((Disposable) itemIter).dispose();
								}
							}
						}
					} finally {
						if (TypeUtil.isInstanceOf(planIter, Disposable.class)) {
							((Disposable) planIter).dispose();
						}
					}
				} else if ("Id".equals(child.getName())) {
					sub.setExpiry(TableDirectory.parseLong(child.getInnerText()));
				} else if ("FilteredStatus".equals(child.getName())) {
					sub.setAppId(child.getInnerText());
				}
			}
		} finally {
			if (TypeUtil.isInstanceOf(iter, Disposable.class)) {
				((Disposable) iter).dispose();
			}
		}
		return sub;
	}

	/**
	 * Builds a StoreHolder whose store gets one product per child of PricingPlans, each parsed by
	 * parseProduct; Id and Name are read but not kept.
	 */
	private StoreHolder parseSubscriptionInfo(XmlNode node) {
		StoreHolder sub = new StoreHolder();
		Iterator<XmlNode> nodeIter = node.getChildNodes().nodeIterator();
		try {
			while (nodeIter.hasNext()) {
				XmlNode child = nodeIter.next();
				if ("Id".equals(child.getName())) {
					TableDirectory.parseLong(child.getInnerText());
				} else if ("Name".equals(child.getName())) {
					child.getInnerText();
				} else if ("PricingPlans".equals(child.getName())) {
					Iterator<XmlNode> planIter = child.getChildNodes().nodeIterator();
					try {
						while (planIter.hasNext()) {
							XmlNode planNode = planIter.next();
							SubscriptionProduct planItem = parseProduct(planNode);
							sub.getStore().add(planItem);
						}
					} finally {
						if (TypeUtil.isInstanceOf(planIter, Disposable.class)) {
							((Disposable) planIter).dispose();
						}
					}
				}
			}
		} finally {
			if (TypeUtil.isInstanceOf(nodeIter, Disposable.class)) {
				((Disposable) nodeIter).dispose();
			}
		}
		return sub;
	}

	// Escapes text placed inside an XML element.
	private static String escapeXml(String text) {
		// Replaces the five XML special characters with entities, so a<b & 'c' becomes a&lt;b
		// &amp; &apos;c&apos;; text must be non-null, which is why callers test for null first.
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&apos;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Sends every item in one PUT of an ArrayOfSubscriptionItem document and throws ApiException
	 * unless the reply is 200 or 201; nothing is returned.
	 */
	public final void updateSubscriptions(String url, ProductList items) {
		request = createRequest(url);
		request.setMethod("PUT");

		TextBuilder sb = new TextBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		for (UsageStats item : items) {
			sb.append("<SubscriptionItem>");
			// Optional text elements are left out entirely when their value is null; Name and
			// UnitName follow the same pattern.
			if (item.getPeriodName() != null) {
				sb.append(StringUtils2.concatStrings(
						"<UpdateDescription>", escapeXml(item.getPeriodName()),
						"</UpdateDescription>"));
			}
			// Element names map from item getters: isBillable fills IsQuantityAccumulated, getCost
			// fills Quantity and getUsedCount fills SubscriptionId.
			sb.append(StringUtils2.concatStrings(
					"<IsQuantityAccumulated>",
					TableDirectory.formatBoolean(item.isBillable()),
					"</IsQuantityAccumulated>"));
			if (item.getPlanName() != null) {
				sb.append(StringUtils2.concatStrings("<Name>",
						escapeXml(item.getPlanName()), "</Name>"));
			}
			sb.append(StringUtils2.concatStrings("<ProductItemId>",
					TableDirectory.formatLong(item.getProductItemId()), "</ProductItemId>"));
			sb.append(StringUtils2.concatStrings("<Quantity>", item.getCost()
					.toString(), "</Quantity>"));
			sb.append(StringUtils2.concatStrings("<SubscriptionId>",
					TableDirectory.formatLong(item.getUsedCount()), "</SubscriptionId>"));
			if (item.getCurrency() != null) {
				sb.append(StringUtils2.concatStrings("<UnitName>",
						escapeXml(item.getCurrency()), "</UnitName>"));
			}
			sb.append("<ChangesHistory />");
			sb.append("</SubscriptionItem>");
		}
		sb.append("</ArrayOfSubscriptionItem>");

		String xml = sb.toString();

		// When id and key are set, the signature covers the exact XML string written below, so the
		// body must not change after this point.
		if (!StringUtils2.isNullOrEmpty(credentials.getAppSid())
				&& !StringUtils2.isNullOrEmpty(credentials.getAppKey())) {
			String sig = ApiConfig.sign(xml, credentials.getAppKey());
			request.getHeaders().set("signature", sig);
			request.getHeaders().set("clientkey",
					credentials.getAppSid());
		}

		StreamWriter writer = new StreamWriter(request.getRequestStream());
		try {
			writer.writeString(xml);
			writer.flush();
			writer.close();
		} finally {
			writer.close();
		}

		// The whole response is read before checkStatus, so a failing status still reports the
		// server's body.
		HttpWebResponse response = (HttpWebResponse) request.getResponse();
		LineReader reader = new LineReader(response.getResponseStream());
		try {
			xml = reader.readToEnd();
		} finally {
			reader.close();
		}
		checkStatus(response, xml);
	}

	public final ApiConfig getConfig() {
		return credentials;
	}

	public final Environment2 getEnvironment() {
		return credentials.getEndpoint();
	}

	public final StoreHolder getSubscription(String url) {
		// The URL is signed before the request exists, and the nonce header is added afterwards
		// because generateNonce writes into the new request.
		request = createRequest(signUrl(url));
		request.setMethod("GET");
		Object[] nonceInfo = generateNonce();
		String nonce = (String) nonceInfo[0];
		String[] parts = (String[]) nonceInfo[1];

		HttpWebResponse response = (HttpWebResponse) request.getResponse();
		ByteStream stream = response.getResponseStream();
		LineReader reader = new LineReader(stream);
		String body = reader.readToEnd();
		reader.close();
		stream.close();

		// Status is checked before the signature, so an error reply surfaces with its own status
		// rather than as 401.
		checkStatus(response, body);
		verifyResponseSignature(response, nonce, parts, body);

		XmlDocumentImpl doc = new XmlDocumentImpl();
		doc.loadXml(body);
		ElementNode root = doc.getDocumentElement();
		StoreHolder result = null;
		// Returns null when the document has no root element.
		if (root != null) {
			result = parseSubscriptionInfo(root);
		}
		return result;
	}

	/**
	 * Works like getSubscription, but turns each child of the root element into a ClientSession;
	 * an empty list comes back when there is no root.
	 */
	public final SessionList getPricingPlans(String url) {
		request = createRequest(signUrl(url));
		request.setMethod("GET");
		Object[] nonceInfo = generateNonce();
		String nonce = (String) nonceInfo[0];
		String[] parts = (String[]) nonceInfo[1];

		HttpWebResponse response = (HttpWebResponse) request.getResponse();
		ByteStream stream = response.getResponseStream();
		LineReader reader = new LineReader(stream);
		String body = reader.readToEnd();
		reader.close();
		stream.close();

		checkStatus(response, body);
		verifyResponseSignature(response, nonce, parts, body);

		XmlDocumentImpl doc = new XmlDocumentImpl();
		doc.loadXml(body);
		XmlNode root = doc.getDocumentElement();

		SessionList plans = new SessionList();
		if (root != null) {
			Iterator<XmlNode> iter = root.getChildNodes().nodeIterator();
			try {
				while (iter.hasNext()) {
					XmlNode child = iter.next();
					ClientSession plan = parsePricingPlan(child);
					plans.add(plan);
				}
			} finally {
				if (TypeUtil.isInstanceOf(iter, Disposable.class)) {
					((Disposable) iter).dispose();
				}
			}
		}
		return plans;
	}
}
