// Stand-in for ksoap2-android's SoapSerializationEnvelope: holds the request body and the parsed reply.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;
	final int version;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole SOAP 1.1 request. */
	public String toXml() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ ((SoapObject) bodyOut).toXml() + "</soap:Body></soap:Envelope>";
	}
}
