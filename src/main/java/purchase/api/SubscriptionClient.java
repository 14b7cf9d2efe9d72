/*
 * Talks to a subscription web service over HTTP. Outgoing requests carry a content type chosen
 * from the config version and are signed with the configured app id and key. Replies must have a
 * success status, and reads also need a matching nonce echo and response signature before the XML
 * body is parsed into order and product objects. updateSubscriptions sends a list as XML with PUT,
 * while getSubscriptions and getProducts send signed GET requests. Every public call replaces the
 * shared request field, so calls on one instance must not overlap.
 */
package purchase.api;

import app.docs.engine.platform.system.core.GuidHelper;
import app.arrays.StringResources;
import app.arrays.SystemArray;
import app.docs.engine.platform.system.core.TimeProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.docs.engine.platform.system.core.net.DecodeEntry;
import net.jalvovia.cookie.ProtocolRegistry;
import net.jalvovia.cookie.ResponseImpl;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NodeImpl;
import xml.schema.model.ValueConverter;
import app.collect.Types;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

public final class SubscriptionClient {

	public SubscriptionClient(ApiConfig apiConfig) {
		this.config = apiConfig;
	}

	/**
	 * Holds the request of the latest public call; each call overwrites it before use.
	 */
	private DecodeEntry request;



	/**
	 * Builds one ProductItem from a pricing-plan element by matching child element names; unknown
	 * children are ignored, so missing elements leave the item's defaults.
	 */
	private static ProductItem parseProduct(NodeImpl itemEl) {
		ProductItem item = new ProductItem();
		for (Iterator iterator = itemEl.getChildNodes().nodeIterator(); iterator.hasNext();) {
			NodeImpl node = (NodeImpl) iterator.next();
			// The element "Id" feeds the item's quantity and "ProductId" feeds its id.
			if ("Id".equals(node.getName()))
			 item.setQuantity(ValueConverter.parseLong(node.getTextContent()));
			else if ("Name".equals(node.getName()))
			 node.getTextContent();
			else if ("ProductId".equals(node.getName()))
			 item.setId(ValueConverter.parseLong(node.getTextContent()));
			else if ("ProductItemsList".equals(node.getName())) {
				for (Iterator itemIterator = node.getChildNodes().nodeIterator(); itemIterator.hasNext();) {
					NodeImpl iN = (NodeImpl) itemIterator.next();
					// The Product is added to the item before its fields are read, so an entry
					// with no Id or Name still appears in the list with default values.
					Product product = new Product();
					item.getChildren().addItem(product);
					for (Iterator productIterator = iN.getChildNodes().nodeIterator(); productIterator.hasNext();) {
						NodeImpl pN = (NodeImpl) productIterator.next();
						if ("Id".equals(pN.getName()))
						 product.setId(ValueConverter.parseLong(pN.getTextContent()));
						else if ("Name".equals(pN.getName()))
						 product.setName(pN.getTextContent());
					}
				}
			}
		}
		return item;
	}

	/**
	 * Only 200 and 201 count as success; any other code, such as 204 or 404, throws ApiException
	 * with the response body text as its message.
	 */
	private static void checkResponse(ResponseImpl response, String summary) {
		if (response.code() != 200 && response.code() != 201)
		
			throw new ApiException(response.code(), summary);
	}

	/**
	 * Leaves the URL untouched unless both app id and app key are non-empty.
	 */
	private String signUrl(String url) {
		String result = url;
		if (StringResources.isNullOrEmpty(this.config.getAppId()) == false &&
				StringResources.isNullOrEmpty(this.config.getAppKey()) == false) {
			String appId = this.config.getAppId();
			String appKey = this.config.getAppKey();
			// Picks the separator from whether a query already exists: "/orders" becomes
			// "/orders?clientkey=ID", while "/orders?page=2" becomes
			// "/orders?page=2&clientkey=ID".
			String urlWithParams = StringResources.concat(url, StringResources.formatMessage("{0}{1}={2}", 
				Types.charToString(StringResources.indexOfChar(url, '?') != -1 ? '&' : '?'), "clientkey", appId));
			// The signature is computed over the URL that already includes clientkey, so the
			// server must check it against that exact string.
			result = StringResources.concatStrings(urlWithParams, StringResources.formatMessage("&{0}={1}", 
				"signature", PdfUtils.decryptBase64(urlWithParams, appKey)));
		}
		return result;
	}

	/**
	 * Returns an empty string when app id or key is missing; callers compare this result against
	 * the response's signature header.
	 */
	private String signBytes(byte[] bytes) {
		String result = "";
		if (StringResources.isNullOrEmpty(this.config.getAppId()) == false &&
			StringResources.isNullOrEmpty(this.config.getAppKey()) == false)
			result = PdfUtils.encodeUrlSafe(bytes, this.config.getAppKey());
		return result;
	}

	private DecodeEntry createRequest(String url) {
		DecodeEntry result = (DecodeEntry) ProtocolRegistry.forUri(url);
		result.setTimeout(3600000);
		// Version 0 selects XML and any other version JSON, for both the body type and the
		// accepted reply type.
		String mimeType = this.config.getVersion() == 0 ? "application/xml" : "application/json";
		result.setContentType(mimeType);
		result.setAccept(mimeType);
		result.setUserAgent("Sample.Docs Mobile SDK");
		return result;
	}

	// Escapes characters that would otherwise break the XML element text.
	private static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Serialises the subscriptions as an XML array, signs it, sends it with PUT and throws
	 * ApiException unless the status is 200 or 201.
	 */
	public final void updateSubscriptions(String url, SubscriptionInfoList subscriptions) {
		this.request = this.createRequest(url);
		this.request.setMethod("PUT");

		TextBuffer xml = new TextBuffer();
		xml.appendString("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.appendString("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		for (SubscriptionInfo obj : subscriptions) {
			xml.appendString("<SubscriptionItem>");
			// String fields are written only when non-null, while the boolean, long and quantity
			// elements are always written.
			if (obj.getCode() != null)
				xml.appendString(StringResources.concatStrings(
					"<UpdateDescription>", escapeXml(obj.getCode()),
					"</UpdateDescription>"));
			xml.appendString(StringResources.concatStrings(
				"<IsQuantityAccumulated>", ValueConverter.formatBoolean(obj.isActive()),
				"</IsQuantityAccumulated>"));
			if (obj.getName() != null)
				xml.appendString(StringResources.concatStrings(
					"<Name>", escapeXml(obj.getName()),
					"</Name>"));
			// The element name differs from the getter: ProductItemId carries getExpiresAt, and
			// UnitName below carries getDescription.
			xml.appendString(StringResources.concatStrings(
					"<ProductItemId>", ValueConverter.formatLong(obj.getExpiresAt()),
					"</ProductItemId>"));

			// getQuantity must not return null here, or the call fails before anything is sent.
			xml.appendString(StringResources.concatStrings(
					"<Quantity>", ValueConverter.formatInt(obj.getQuantity().getValue()),
					"</Quantity>"));

			xml.appendString(StringResources.concatStrings(
					"<SubscriptionId>", ValueConverter.formatLong(obj.getId()),
					"</SubscriptionId>"));

			if (obj.getDescription() != null)
				xml.appendString(StringResources.concatStrings(
					"<UnitName>", escapeXml(obj.getDescription()),
					"</UnitName>"));

			xml.appendString("<ChangesHistory />"); 
			xml.appendString("</SubscriptionItem>");
		}
		xml.appendString("</ArrayOfSubscriptionItem>");


		String data = xml.toString();

		// The signature covers the whole document string, and that same string is written below,
		// so any change to data after this point would no longer match the header.
		if (StringResources.isNullOrEmpty(this.config.getAppId()) == false &&
   			 StringResources.isNullOrEmpty(this.config.getAppKey()) == false) {
			String signature = PdfUtils.decryptBase64(data, this.config.getAppKey());
			this.request.getHeaders().set("signature", signature);
			this.request.getHeaders().set("clientkey", this.config.getAppId());
		}


		EncodingStreamWriter writer = new EncodingStreamWriter(this.request.getOutputStream());
		try {
			writer.writeString(data);
			writer.flush();
			writer.close();
		} finally {
			writer.dispose();
		}

		ResponseImpl response = (ResponseImpl) this.request.getResponse();
		String summary;
		// The body is read fully before the status check so the exception can carry the server's
		// text.
		StreamTextReader reader = new StreamTextReader(response.getStream());
		try {

			summary = reader.readToEnd();
		} finally {
			reader.dispose();
			response.dispose();
		}
		checkResponse(response, summary);
	}

	public final Environment2 getConfig() {
		return this.config.getEnvironment();
	}

	/**
	 * Sends a signed GET, verifies the nonce echo and body signature, then maps each child of the
	 * root element to an Order.
	 */
	public final OrderList getSubscriptions(String url) {
		url = signUrl(url);
		this.request = createRequest(url);
		this.request.setMethod("GET");

		ResponseImpl response = null;
		// The nonce joins a time stamp and a new GUID with a comma, so each call sends a value the
		// server has to echo exactly.
		String[] nonce = { TimeProvider.getNow().cloneValue().toString("MMddyyhhmm"), GuidHelper.newGuid().cloneValue().toString() };
		String nonceVal = StringResources.joinWithSeparator(",", nonce);
		this.request.getHeaders().put("nonce", nonceVal);
		String summary = StringResources.EMPTY;
		try
		{
			response = (ResponseImpl) this.request.getResponse();

			AsyncStream stream = response.getStream();
			StreamTextReader reader = new StreamTextReader(stream);
			summary = reader.readToEnd();
			reader.close();
			stream.closeStream();


			// Checked inside the try so the response is closed even when the status check throws.
			checkResponse(response, summary);
		}
		finally
		{
			if (response != null)
				response.close();
		}
		// The server must echo the nonce and sign the body together with it.
		String nonceResponse = response.getHeader("nonce");
		if (nonceResponse == null || StringResources.equalsNullSafe(nonceResponse, nonceVal) == false)
			throw new ApiException(401, "not allowed");
		String signatureObj = response.getHeader("signature");
		if (signatureObj == null)
			throw new ApiException(401, "not allowed");
		// The body is turned into UTF-8 bytes before the nonce parts are mixed in for signing.
		byte[] data = CodePage.getUtf8().getBytes(summary);
		if (data == null)
			throw new ApiException(401, "not allowed");
		// Empty nonce parts are skipped; each pass allocates a buffer sized to the current data
		// plus one part and makes it the new data.
		for (int i = 0; i < nonce.length; i++) {
  			if (StringResources.isNullOrEmpty(nonce[i]))
				continue;
			byte[] nonceB = CodePage.getLatin1().getBytes(nonce[i]);
			byte[] temp = new byte[data.length + nonceB.length];

			SystemArray.copyAll(SystemArray.wrapVector(data), SystemArray.wrapVector(temp), data.length);
			SystemArray.copyAll(SystemArray.wrapVector(nonceB), SystemArray.wrapVector(temp), nonceB.length);
			data = temp;
		}
		String signature = signBytes(data);
		// A reply lacking app credentials yields an empty local signature, so it passes only if
		// the server's header is also empty.
		if (StringResources.equalsNullSafe(signature, signatureObj) == false)
			throw new ApiException(401, "not allowed");

		DocumentImpl document = new DocumentImpl();
		document.parseFragment(summary);

		NodeImpl documentElement = document.getDocumentElement();
		OrderList result = new OrderList();
		// A reply with no root element gives an empty list rather than null.
		if (documentElement != null) {

			for (Iterator iterator = documentElement.getChildNodes().nodeIterator(); iterator.hasNext();) {
				NodeImpl node = (NodeImpl) iterator.next();
				Order order = new Order();
				for (Iterator elementIterator = node.getChildNodes().nodeIterator(); elementIterator.hasNext();) {
					NodeImpl nodeElement = (NodeImpl) elementIterator.next();
					// Each pricing-plan child becomes a CartItem whose product is parsed by
					// parseProduct, while Id sets the order id and FilteredStatus its name.
					if ("SubscriptionPricingPlans".equals(nodeElement.getName())) {
						for (Iterator planIterator = nodeElement.getChildNodes().nodeIterator(); planIterator.hasNext();) {
							NodeImpl itemN = (NodeImpl) planIterator.next();
							CartItem item = new CartItem();
							order.getItems().addItem(item);
							for (Iterator fieldIterator = itemN.getChildNodes().nodeIterator(); fieldIterator.hasNext();) {
								NodeImpl el = (NodeImpl) fieldIterator.next();
								if ("Id".equals(el.getName()))
									ValueConverter.parseLong(el.getTextContent());
								else if ("ProductPricingPlan".equals(el.getName()))
									item.setProduct(parseProduct(el));
							}
						}
					}
					else if ("Id".equals(nodeElement.getName()))
						order.setId(ValueConverter.parseLong(nodeElement.getTextContent()));
					else if ("FilteredStatus".equals(nodeElement.getName()))
						order.setName(nodeElement.getTextContent());
				}
				result.add(order);

			}
		}
		return result;
	}

	/**
	 * Runs the same signed GET and nonce checks as getSubscriptions, then reads the PricingPlans
	 * children into a ProductResponse.
	 */
	public final ProductResponse getProducts(String url) {
		url = signUrl(url);
		this.request = createRequest(url);
		this.request.setMethod("GET");
		String[] nonce = { TimeProvider.getNow().cloneValue().toString("MMddyyhhmm"), GuidHelper.newGuid().cloneValue().toString() };
		String nonceVal = StringResources.joinWithSeparator(",", nonce);
		this.request.getHeaders().put("nonce", nonceVal);
		String summary = StringResources.EMPTY;

		ResponseImpl response = (ResponseImpl) this.request.getResponse();

		AsyncStream stream = response.getStream();
		StreamTextReader reader = new StreamTextReader(stream);
		summary = reader.readToEnd();
		reader.close();
		stream.closeStream();

		// The status is checked before the nonce and signature, so a failing code throws without
		// touching those headers.
		checkResponse(response, summary);
		// The server must echo the nonce and sign the body together with it.
		String nonceResponse = response.getHeader("nonce");
		if (nonceResponse == null || StringResources.equalsNullSafe(nonceResponse, nonceVal) == false)
			throw new ApiException(401, "not allowed");
		String signatureObj = response.getHeader("signature");
		if (signatureObj == null)
			throw new ApiException(401, "not allowed");
		// The body is turned into Latin-1 bytes here for signing.
		byte[] data = CodePage.getLatin1().getBytes(summary);
		if (data == null)
			throw new ApiException(401, "not allowed");
		for(int i = 0; i < nonce.length; i++) {
			if (StringResources.isNullOrEmpty(nonce[i]))
				continue;
			byte[] nonceB = CodePage.getLatin1().getBytes(nonce[i]);
			byte[] temp = new byte[data.length + nonceB.length];

			SystemArray.copyAll(SystemArray.wrapVector(data), SystemArray.wrapVector(temp), data.length);
			SystemArray.copyAll(SystemArray.wrapVector(nonceB), SystemArray.wrapVector(temp), nonceB.length);
			data = temp;
		}
		String signature = signBytes(data);
		if (StringResources.equalsNullSafe(signature, signatureObj) == false)
			throw new ApiException(401, "not allowed");

		DocumentImpl  document = new DocumentImpl();
		document.parseFragment(summary);

		NodeImpl    documentElement = document.getDocumentElement();

		// Stays null when the body has no root element, so callers must handle a null result.
		ProductResponse response2 = null;
		if (documentElement != null) {
			response2 = new ProductResponse();


			for (Iterator iterator = documentElement.getChildNodes().nodeIterator(); iterator.hasNext();) {
				NodeImpl node = (NodeImpl) iterator.next();
				if ("Id".equals(node.getName()))
					ValueConverter.parseLong(node.getTextContent());
				else if ("Name".equals(node.getName()))
					node.getTextContent();
				else if ("PricingPlans".equals(node.getName())) {
					// Each PricingPlans child is passed whole to parseProduct, and the result is
					// added in document order.
					for (Iterator planIterator = node.getChildNodes().nodeIterator(); planIterator.hasNext();) {
						ProductItem item = parseProduct((NodeImpl) planIterator.next());
						response2.getProducts().addItem(item);
					}
				}
			}
		}
		response.close();
		return response2;
	}
	/**
	 * Supplies the app id, key, version and environment that every request and signature depends
	 * on.
	 */
	private ApiConfig config;

}
