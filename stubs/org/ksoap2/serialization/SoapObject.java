// Stand-in for ksoap2-android's SoapObject (no registry serves ksoap2): a named element with
// ordered string properties, as PAF1001WS4Phone builds requests and reads replies.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The element with its properties as child elements, for a SOAP body. */
	String toXml() {
		StringBuilder sb = new StringBuilder("<" + name + " xmlns=\"" + namespace + "\">");
		for (int i = 0; i < names.size(); i++) {
			sb.append('<').append(names.get(i)).append('>')
					.append(escape(String.valueOf(values.get(i))))
					.append("</").append(names.get(i)).append('>');
		}
		return sb.append("</").append(name).append('>').toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
