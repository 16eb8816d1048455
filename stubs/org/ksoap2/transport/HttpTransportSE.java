// Stand-in for ksoap2-android's HttpTransportSE: posts the envelope as SOAP 1.1 over HTTP and puts
// the reply's first body element, with its child texts as properties, in envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		OutputStream out = con.getOutputStream();
		out.write(envelope.toXml().getBytes("UTF-8"));
		out.close();
		if (con.getResponseCode() != 200)
			throw new IOException("HTTP " + con.getResponseCode());
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		in.close();
		envelope.bodyIn = parse(body.toString("UTF-8"));
	}

	static SoapObject parse(String xml) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(new StringReader(xml));
		SoapObject result = null;
		int depth = 0;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				depth++;
				if (depth == 3 && result == null) // Envelope > Body > result element
					result = new SoapObject(p.getNamespace(), p.getName());
				else if (depth == 4 && result != null)
					result.addProperty(p.getName(), p.nextText());
				if (p.getEventType() == XmlPullParser.END_TAG)
					depth--;
			} else if (p.getEventType() == XmlPullParser.END_TAG) {
				depth--;
			}
		}
		// An empty result throws here; ksoap2 gives an object with no properties.
		if (result == null || result.getPropertyCount() == 0)
			throw new XmlPullParserException("no result in reply");
		return result;
	}
}
